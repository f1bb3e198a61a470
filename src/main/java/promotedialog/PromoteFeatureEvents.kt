/*
 * Sends the promote sheet's shown and close-clicked events through EventBox, without parameters.
 */
package promotedialog

import net.elvalia.analyticslib.eventbox.EventBox

object PromoteFeatureEvents {

    fun sendShown() {
        EventBox.send("promote_feature_shown")
    }

    fun sendCloseClicked() {
        EventBox.send("promote_feature_close_clicked")
    }
}
