package com.elvalia.dialogslib

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elvalia.splashactivity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Shows a sheet in the app's own activity, as an app opens one, and lets its main looper run.
 */
fun <T : DialogFragment> T.showInActivity(): T {
    // setup takes the activity through create, start and resume, so the fragment manager can
    // commit the show.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    show(activity.supportFragmentManager, "sheet")
    // Runs posted work so that the commit, and the sheet's view, are done before returning.
    shadowOf(getMainLooper()).idle()
    return this
}

fun DialogFragment.click(id: Int) {
    requireView().findViewById<View>(id).performClick()
    // Lets a click's posted effects, such as a dismiss, finish before anything is asserted.
    shadowOf(getMainLooper()).idle()
}

fun DialogFragment.textOf(id: Int): String = requireView().findViewById<TextView>(id).text.toString()
