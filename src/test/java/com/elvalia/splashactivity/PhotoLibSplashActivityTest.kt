/*
 * Robolectric tests that launch SplashActivity under different ad, update and intent conditions.
 * Each test advances the main looper's clock and checks which MainActivity intent the splash
 * starts and which extras it carries. AdManager.adAvailable and the force-update flag are global
 * objects, so reset clears both after every test to keep one test's setup from leaking into the
 * next.
 */
package com.elvalia.splashactivity

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import com.elvalia.adlib.AdManager
import com.elvalia.dialogslib.forceupdate.ForceUpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoLibSplashActivityTest {

    @After
    fun reset() {
        AdManager.adAvailable = false
        ForceUpdateManager.setUpdateRequired(false)
    }

    private fun launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * Idling moves the looper's clock forward, so calls add up, and nextStartedActivity removes
     * the intent it returns, so a later call sees only later starts.
     */
    private fun SplashActivity.startedAfter(seconds: Long): Intent? {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return shadowOf(this).nextStartedActivity
    }

    private fun Intent.assertMain(splashShowed: Boolean, appOpenShowed: Boolean) {
        assertEquals(MainActivity::class.java.name, component?.className)
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of passing by default.
        assertEquals(splashShowed, getBooleanExtra("splashShowed", !splashShowed))
        assertEquals(appOpenShowed, getBooleanExtra("appOpenShowed", !appOpenShowed))
    }

    @Test
    fun withoutAdMainOpensWhenTheLoadWaitEnds() {
        val splash = launch()

        // Nothing may start in the first 4 s; one more second, 5 s in all, must bring
        // MainActivity.
        assertNull(splash.startedAfter(4))
        splash.startedAfter(1)!!.assertMain(splashShowed = true, appOpenShowed = false)
    }

    @Test
    fun loadedAdIsShownThenMainOpensOnDismiss() {
        AdManager.adAvailable = true

        // Idling for zero still runs tasks already due, such as the ad's posted show states, so
        // MainActivity must start without waiting.
        launch().startedAfter(0)!!.assertMain(splashShowed = true, appOpenShowed = true)
    }

    @Test
    fun requiredUpdateSkipsTheAdAndKeepsTheMinimumTime() {
        AdManager.adAvailable = true
        // The ad is loadable, but the required update must leave appOpenShowed false and keep the
        // same 4 to 5 s window.
        ForceUpdateManager.setUpdateRequired(true)
        val splash = launch()

        assertNull(splash.startedAfter(4))
        splash.startedAfter(1)!!.assertMain(splashShowed = true, appOpenShowed = false)
    }

    @Test
    fun clearTopLaunchGoesStraightOn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        launch(intent).startedAfter(0)!!.assertMain(splashShowed = false, appOpenShowed = false)
    }

    @Test
    fun sendLaunchPassesItsContentOn() {
        val intent = Intent(Intent.ACTION_SEND, Uri.parse("content://photos/1"))
            .putExtra(Intent.EXTRA_TEXT, "shared")

        // Five seconds covers the load wait; the started intent must keep the share's action, data
        // and text.
        val main = launch(intent).startedAfter(5)!!

        main.assertMain(splashShowed = true, appOpenShowed = false)
        assertEquals(Intent.ACTION_SEND, main.action)
        assertEquals(Uri.parse("content://photos/1"), main.data)
        assertEquals("shared", main.getStringExtra(Intent.EXTRA_TEXT))
    }
}
