/*
 * Turns each EditAction into the row state the action list shows, with its icon and title
 * resources; the adapter's diff compares these states by data class equality.
 */
package editactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvalia.dialogslib.continueediting.EditAction
import resources.R

/**
 * One row of the action list: the action a tap reports, plus the drawable and string it shows.
 */
data class EditActionItemViewState(
    val action: EditAction,
    @DrawableRes val icon: Int,
    @StringRes val title: Int
)

/**
 * Maps edit actions to the list's items, one each, in the given order.
 */
object EditActionMapper {
    fun map(actions: List<EditAction>): List<EditActionItemViewState> = actions.map { action ->
        when (action) {
            EditAction.DRIP -> EditActionItemViewState(action, R.drawable.ic_edit_action_drip, R.string.edit_action_drip)
            EditAction.FILTER -> EditActionItemViewState(action, R.drawable.ic_edit_action_filter, R.string.edit_action_filter)
            EditAction.POSTER -> EditActionItemViewState(action, R.drawable.ic_edit_action_poster, R.string.edit_action_poster)
            EditAction.MAGIC -> EditActionItemViewState(action, R.drawable.ic_edit_action_magic, R.string.edit_action_magic)
            EditAction.MIRROR -> EditActionItemViewState(action, R.drawable.ic_edit_action_mirror, R.string.edit_action_mirror)
            EditAction.STICKER -> EditActionItemViewState(action, R.drawable.ic_edit_action_sticker, R.string.edit_action_sticker)
        }
    }
}
