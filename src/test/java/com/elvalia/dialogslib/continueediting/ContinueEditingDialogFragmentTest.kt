/*
 * Shows the continue-editing sheet with chosen actions and checks its horizontal list, the
 * listener call and analytics event each tap produces, and that each tap closes the sheet.
 */
package com.elvalia.dialogslib.continueediting

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.dialogslib.click
import com.elvalia.dialogslib.showInActivity
import editactions.ContinueEditingListener
import net.elvalia.analyticslib.eventbox.EventBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R

@RunWith(RobolectricTestRunner::class)
class ContinueEditingDialogFragmentTest {

    private val calls = mutableListOf<String>()

    /**
     * Builds through newInstance with the actions as a list, records each callback by action name
     * or a fixed word, then shows the sheet.
     */
    private fun sheet(vararg actions: EditAction) = ContinueEditingDialogFragment.newInstance(actions.toList()).also {
        it.listener = object : ContinueEditingListener {
            override fun onActionSelected(action: EditAction) { calls += action.name }
            override fun onContinueEditing() { calls += "continue" }
            override fun onDiscardEditing() { calls += "discard" }
        }
    }.showInActivity()

    @Test
    fun listsActionsAndReportsTheTappedOne() {
        val sheet = sheet(EditAction.FILTER, EditAction.MIRROR)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerViewActions)
        // Reads the laid-out rows' texts; the test relies on both rows being attached as children.
        val titles = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

        assertEquals(listOf("Filter", "Mirror"), titles)
        assertEquals(RecyclerView.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        // The click runs the adapter's handler; idling the looper lets the dismissal complete
        // before the asserts.
        list.getChildAt(1).performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals(listOf("MIRROR"), calls)
        // The tapped action's enum name travels as the event's only parameter.
        assertEquals("continue_editing_action_clicked" to mapOf("action" to "MIRROR"), EventBox.events.last())
        assertFalse(sheet.isAdded)
    }

    @Test
    fun continueAndDiscardReportAndClose() {
        // Two sheets, one per button, since each tap closes its sheet.
        val continued = sheet(EditAction.DRIP).apply { click(R.id.continueButton) }
        val discarded = sheet(EditAction.DRIP).apply { click(R.id.discardButton) }

        assertEquals(listOf("continue", "discard"), calls)
        assertEquals("continue_editing_discard_clicked", EventBox.events.last().first)
        assertFalse(continued.isAdded || discarded.isAdded)
    }
}
