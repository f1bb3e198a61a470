package basicaction

import com.elvalia.dialogslib.basic.BasicActionDialogConfig

/**
 * The texts that the basic action layout shows; empty without a config.
 */
class BasicActionViewState(config: BasicActionDialogConfig?) {
    /**
     * A null config gives empty strings, never null, for every text.
     */
    val title = config?.title.orEmpty()
    val message = config?.message.orEmpty()
    val primaryButtonText = config?.primaryButtonText.orEmpty()
    val secondaryButtonText = config?.secondaryButtonText.orEmpty()
}
