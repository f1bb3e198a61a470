/*
 * Shows the native-ad basic action sheet and checks that config texts reach its views, an ad view
 * sits in adContainer, the bottom sheet ends fully expanded, both buttons reach the listener, and
 * closing on click and cancelability follow the config.
 */
package com.elvalia.dialogslib.nativeadbasic

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import basicaction.BasicActionListener
import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import com.elvalia.dialogslib.click
import com.elvalia.dialogslib.showInActivity
import com.elvalia.dialogslib.textOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import resources.R

@RunWith(RobolectricTestRunner::class)
class BasicNativeAdActionBottomDialogFragmentTest {

    private val calls = mutableListOf<String>()

    /**
     * Texts stay fixed while the click-dismiss and cancelable flags vary; adLayoutRes stays null,
     * so the default ad layout is used.
     */
    private fun config(dismissOnClick: Boolean, cancelable: Boolean = true) =
        BasicActionDialogConfig("Save photo?", "Your edits are kept.", "Save", "Not now", dismissOnClick, cancelable)

    /**
     * The listener goes in through setListener before show, so both buttons report from the first
     * tap.
     */
    private fun sheet(config: BasicActionDialogConfig) = BasicNativeAdActionBottomDialogFragment.newInstance(config).also {
        it.setListener(object : BasicActionListener {
            override fun onPrimaryClicked() { calls += "primary" }
            override fun onSecondaryClicked() { calls += "secondary" }
        })
    }.showInActivity()

    @Test
    fun showsConfigTextsAndTheAdExpanded() {
        val sheet = sheet(config(dismissOnClick = true))

        assertEquals("Save photo?", sheet.textOf(R.id.textTitle))
        assertEquals("Your edits are kept.", sheet.textOf(R.id.textMessage))
        assertEquals("Save", sheet.textOf(R.id.primaryButton))
        assertEquals("Not now", sheet.textOf(R.id.secondaryButton))
        // The ad ends up as the container's first child, here a TextView reading Ad.
        val ad = sheet.requireView().findViewById<ViewGroup>(R.id.adContainer).getChildAt(0) as TextView
        assertEquals("Ad", ad.text.toString())
        // The material frame that holds the sheet inside the dialog and carries its
        // BottomSheetBehavior.
        val sheetView = sheet.requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // the next layout pass of the shown sheet (on a device the ad's arrival gives one) opens it
        sheetView.requestLayout()
        // Idling for a second lets the layout pass and any settling run before the state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheetView).state)
        assertEquals(0, BottomSheetBehavior.from(sheetView).peekHeight)
    }

    @Test
    fun buttonsReportAndCloseOnlyWhenTheConfigSaysSo() {
        // With dismiss-on-click true the sheet closes after the tap, with false it stays added,
        // and both taps still reach the listener.
        val closing = sheet(config(dismissOnClick = true)).apply { click(R.id.primaryButton) }
        val staying = sheet(config(dismissOnClick = false)).apply { click(R.id.secondaryButton) }

        assertEquals(listOf("primary", "secondary"), calls)
        assertFalse(closing.isAdded)
        assertTrue(staying.isAdded)
    }

    @Test
    fun cancelableFollowsTheConfig() {
        // Read without showing, so newInstance must already have applied the config's cancelable
        // flag.
        assertTrue(BasicNativeAdActionBottomDialogFragment.newInstance(config(true, cancelable = true)).isCancelable)
        assertFalse(BasicNativeAdActionBottomDialogFragment.newInstance(config(true, cancelable = false)).isCancelable)
    }
}
