/*
 * Shows the pro, update and promote sheets in the app activity through showInActivity, then checks
 * their texts, button visibility, image corners, listener calls and analytics events. One listener
 * object serves both ProDialogListener and UpdateAppDialogListener and records into calls, so each
 * test asserts the order of taps across several sheets. After any button tap the sheet is expected
 * to be removed from its fragment manager.
 */
package com.elvalia.dialogslib

import android.graphics.RectF
import android.view.View
import com.elvalia.dialogslib.pro.ProBottomDialog
import com.elvalia.dialogslib.pro.ProDialogConfig
import com.elvalia.dialogslib.promotefeaturebottom.PromoteFeatureBottomDialogFragment
import com.elvalia.dialogslib.promotefeaturebottom.PromoteFeatureItem
import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig
import com.elvalia.dialogslib.updateapp.UpdateAppDialogFragment
import com.elvalia.dialogslib.updateapp.UpdateType
import com.google.android.material.imageview.ShapeableImageView
import net.elvalia.analyticslib.eventbox.EventBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prodialog.ProDialogListener
import promotedialog.PromoteFeatureListener
import updatedialog.UpdateAppDialogListener

@RunWith(RobolectricTestRunner::class)
class SmallSheetsTest {

    /**
     * Records listener calls in order; JUnit makes a new instance per test, so it starts empty
     * each time.
     */
    private val calls = mutableListOf<String>()

    /**
     * Serves as both listener types, since both declare the same two callbacks.
     */
    private val twoButtonListener = object : ProDialogListener, UpdateAppDialogListener {
        override fun onPrimaryClicked() { calls += "primary" }
        override fun onSecondaryClicked() { calls += "secondary" }
    }

    /**
     * The listener is assigned before show, so it is in place before any tap.
     */
    private fun proSheet() = ProBottomDialog.newInstance(ProDialogConfig("Go Pro", "No ads, all filters.", "Try free", "Later"))
        .also { it.listener = twoButtonListener }.showInActivity()

    /**
     * A null config builds the sheet with its no-argument constructor, to check the layout's
     * defaults.
     */
    private fun updateSheet(config: UpdateAppDialogConfig?) =
        (config?.let { UpdateAppDialogFragment.newInstance(it) } ?: UpdateAppDialogFragment())
            .also { it.listener = twoButtonListener }.showInActivity()

    @Test
    fun proSheetShowsItsConfigAndReportsButtons() {
        val pro = proSheet()
        assertEquals("Go Pro", pro.textOf(R.id.textTitle))
        assertEquals("Try free", pro.textOf(R.id.buttonPrimary))

        pro.click(R.id.buttonPrimary)
        // A second sheet, because the first one closed after its primary tap.
        val other = proSheet().apply { click(R.id.buttonSecondary) }

        assertEquals(listOf("primary", "secondary"), calls)
        assertFalse(pro.isAdded || other.isAdded)
    }

    @Test
    fun proSheetWithoutConfigClosesItself() {
        // With no config argument the pro sheet is expected to remove itself right after showing.
        assertFalse(ProBottomDialog().showInActivity().isAdded)
    }

    @Test
    fun updateSheetShowsItsTypeAndReportsButtons() {
        // The default sheet keeps the layout's title and shows the secondary button.
        val nice = updateSheet(null)
        assertEquals("Update available", nice.textOf(R.id.textTitle))
        assertEquals(View.VISIBLE, nice.requireView().findViewById<View>(R.id.buttonSecondary).visibility)
        nice.click(R.id.buttonSecondary)

        // Zero image and message keep the layout's own, while the title takes the given string,
        // e.g. Update from update_app_primary.
        val forced = updateSheet(UpdateAppDialogConfig(UpdateType.FORCE_UPDATE, 0, R.string.update_app_primary, 0))
        assertEquals("Update", forced.textOf(R.id.textTitle))
        assertEquals("A new version of the app is ready.", forced.textOf(R.id.textMessage))
        // FORCE_UPDATE hides the secondary button, as UpdateAppViewState decides.
        assertEquals(View.GONE, forced.requireView().findViewById<View>(R.id.buttonSecondary).visibility)
        forced.click(R.id.buttonPrimary)

        assertEquals(listOf("secondary", "primary"), calls)
        assertFalse(nice.isAdded || forced.isAdded)
    }

    @Test
    fun promoteSheetShowsItemWithRoundedTopAndSendsEvents() {
        // Borrows resources from other sheets; only the ids matter, giving title Magic and button
        // text Update.
        val item = PromoteFeatureItem(
            R.drawable.ic_update_app, R.string.edit_action_magic, R.string.update_app_message,
            R.string.update_app_primary, R.drawable.ic_edit_action_magic
        )
        val promote = PromoteFeatureBottomDialogFragment.newInstance(item).also {
            it.listener = object : PromoteFeatureListener {
                override fun onCloseClicked() { calls += "close" }
            }
        }.showInActivity()

        assertEquals("Magic", promote.textOf(R.id.textTitle))
        assertEquals("Update", promote.textOf(R.id.buttonClose))
        // EventBox.events records each send as a pair whose first is the event name; the shown
        // event is sent once the sheet is up.
        assertEquals("promote_feature_shown", EventBox.events.last().first)
        val shape = promote.requireView().findViewById<ShapeableImageView>(R.id.imageFeature).shapeAppearanceModel
        val radius = RuntimeEnvironment.getApplication().resources.getDimension(R.dimen.dialog_corner_radius)
        // The bounds only matter for relative corner sizes; the top corners must equal the dialog
        // corner radius and the bottom-left must be square.
        val bounds = RectF(0f, 0f, 400f, 400f)
        assertEquals(radius, shape.topLeftCornerSize.getCornerSize(bounds), 0f)
        assertEquals(radius, shape.topRightCornerSize.getCornerSize(bounds), 0f)
        assertEquals(0f, shape.bottomLeftCornerSize.getCornerSize(bounds), 0f)

        promote.click(R.id.buttonClose)

        assertEquals("promote_feature_close_clicked", EventBox.events.last().first)
        assertEquals(listOf("close"), calls)
        assertFalse(promote.isAdded)
    }

    @Test
    fun promoteSheetWithoutItemShowsDefaultsAndCloses() {
        // Made without an item, the sheet falls back to the layout's texts and still reports and
        // closes on tap.
        val promote = PromoteFeatureBottomDialogFragment().showInActivity()

        assertEquals("New feature", promote.textOf(R.id.textTitle))
        assertEquals("Close", promote.textOf(R.id.buttonClose))

        promote.click(R.id.buttonClose)

        assertEquals("promote_feature_close_clicked", EventBox.events.last().first)
        assertFalse(promote.isAdded)
    }
}
