/*
 * Sends the continue-editing sheet's analytics events through EventBox; only the action click
 * carries a parameter, the action's enum name, e.g. MIRROR.
 */
package editactions

import com.elvalia.dialogslib.continueediting.EditAction
import net.elvalia.analyticslib.eventbox.EventBox

object EditingAnalytics {

    fun trackEditActionClicked(action: EditAction) {
        EventBox.send("continue_editing_action_clicked", mapOf("action" to action.name))
    }

    fun trackContinueClicked() {
        EventBox.send("continue_editing_continue_clicked")
    }

    fun trackDiscardClicked() {
        EventBox.send("continue_editing_discard_clicked")
    }
}
