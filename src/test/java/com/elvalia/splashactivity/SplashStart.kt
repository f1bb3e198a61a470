/*
 * Finds the launcher activity through the package manager instead of naming it, then polls the
 * main looper in 100 ms steps until the activity starts something. After 150 steps, 15 s of looper
 * time, the check fails.
 */
package com.elvalia.splashactivity

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start under Robolectric (see README): launches the manifest's launcher activity, lets
 * the splash run to its end and prints the activity that it opened.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass throws if the launcher class is not an Activity.
        val splashClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        println("Started ${splashClass.simpleName}")

        var opened: Intent? = null
        for (step in 1..150) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            // No start yet means the next step; the first start ends the loop, so the report
            // describes that start.
            opened = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        checkNotNull(opened) { "the splash opened nothing in 15 s" }
        // Missing extras print as false.
        println(
            "Splash opened ${opened.component?.shortClassName}: " +
                "splashShowed=${opened.getBooleanExtra("splashShowed", false)}, " +
                "appOpenShowed=${opened.getBooleanExtra("appOpenShowed", false)}"
        )
    }
}
