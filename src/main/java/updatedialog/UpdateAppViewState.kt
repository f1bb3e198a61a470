package updatedialog

import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig
import com.elvalia.dialogslib.updateapp.UpdateType

/**
 * What the update layout shows; a forced update offers no way to put it off.
 */
class UpdateAppViewState(val config: UpdateAppDialogConfig) {
    /**
     * Any type other than FORCE_UPDATE keeps the secondary button shown.
     */
    val isSecondaryButtonVisible = config.updateType != UpdateType.FORCE_UPDATE
}
