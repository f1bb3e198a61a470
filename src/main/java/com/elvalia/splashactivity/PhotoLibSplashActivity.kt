/*
 * Shows a splash screen with a Lottie animation, requests an app open ad and then opens the main
 * activity that a subclass names. onCreate starts three coroutines. One turns ad load states into
 * a three-value flow. One waits up to two 5-second windows for a loaded ad and then decides
 * whether to show it or navigate. One watches ad show states and navigates once the ad is
 * dismissed or fails. startTimeMillis is shared so that non-ad paths keep the splash on screen for
 * at least 5 seconds.
 */
package com.elvalia.splashactivity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.elvalia.adlib.AdManager
import com.elvalia.adlib.formats.appopen.AppOpenAdLoadState
import com.elvalia.adlib.formats.appopen.AppOpenAdShowState
import com.elvalia.dialogslib.forceupdate.ForceUpdateManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import net.elvalia.analyticslib.eventbox.EventBox

abstract class PhotoLibSplashActivity : AppCompatActivity() {
    /**
     * Collapses the library's load states: Failed, Unavailable and Disabled all become
     * FAILED_TO_LOAD, and IDLE means no result has arrived yet.
     */
    private enum class AdState {
        IDLE, LOADED, FAILED_TO_LOAD
    }

    abstract fun getMainActivityClass(): Class<*>

    private var animationView: LottieAnimationView? = null
    /**
     * Reset when the deciding coroutine starts; this initial value only matters if the delay
     * helper runs before that.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()

    /**
     * Pads the splash to 5 seconds from startTimeMillis, so after 1800 ms it delays 3200 ms and
     * then navigates, while after 6000 ms it navigates at once.
     */
    private fun navigateToMainWithDelayIfNeed(appOpenShowed: Boolean = false) {
        val currentTime = System.currentTimeMillis()

        val duration = currentTime - startTimeMillis

        if (duration >= 5000) {
            navigateToMain(appOpenShowed = appOpenShowed)
        } else {
            lifecycleScope.launch {
                delay(5000 - duration)
                navigateToMain(appOpenShowed = appOpenShowed)
            }
        }
    }

    /**
     * True only on a first launch when the onboarding flag or the session-start paywall flag is
     * set in the resources.
     */
    private suspend fun shouldSkipAppOpenShow(): Boolean {
        val isOnboardingExists = resources.getBoolean(splashres.R.bool.is_onboarding_exists)
        val isSessionStartPaywallExists =
            resources.getBoolean(splashres.R.bool.is_session_start_paywall_exists)
        val isUserFirstLaunch = EventBox.isFirstLaunch()
        return when {
            isUserFirstLaunch && isOnboardingExists -> true
            isUserFirstLaunch && isSessionStartPaywallExists -> true
            else -> false
        }
    }

    /**
     * When an update is required the ad is skipped; otherwise the outcome of the show call arrives
     * through appOpenAdShowStateFlow, which the third coroutine collects.
     */
    private fun showAppOpenAdOrNavigate() {
        if (ForceUpdateManager.isUpdateRequired()) {
            navigateToMainWithDelayIfNeed()
        } else {
            AdManager.showAppOpenAd(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch that carries FLAG_ACTIVITY_CLEAR_TOP skips the splash UI and forwards with
        // splashShowed false.
        if (!isNotClearTopLaunch()) {
            navigateToMain(splashShowed = false, appOpenShowed = false)
            return
        }

        setContentView(splashres.R.layout.activity_splash)

        animationView = findViewById(splashres.R.id.lottieAnimationView)
        animationView!!.setAnimation(splashres.R.raw.splash_screen_animation)

        // The load is requested only on the first creation, so recreating the activity from saved
        // state does not issue a second request.
        bundleutils.SavedStateUtils.runIfFirstCreate(savedInstanceState) {
            AdManager.loadAppOpenAd()
        }

        // A StateFlow keeps its latest value, so the deciding coroutine still sees a result
        // emitted before it begins collecting.
        val adStateFlow = MutableStateFlow(AdState.IDLE)

        lifecycleScope.launch {
            AdManager.appOpenAdLoadStateFlow().collectLatest { appOpenAdLoadState ->
                when (appOpenAdLoadState) {
                    is AppOpenAdLoadState.Loaded -> {
                        adStateFlow.emit(AdState.LOADED)
                    }

                    AppOpenAdLoadState.Failed -> {
                        adStateFlow.emit(AdState.FAILED_TO_LOAD)
                    }

                    AppOpenAdLoadState.Unavailable -> {
                        adStateFlow.emit(AdState.FAILED_TO_LOAD)
                    }

                    AppOpenAdLoadState.Disabled -> {
                        adStateFlow.emit(AdState.FAILED_TO_LOAD)
                    }
                }
            }
        }

        lifecycleScope.launch {
            startTimeMillis = System.currentTimeMillis()

            // Wait for up to 5 seconds for the state to become LOADED
            val adStateInFirstTimeout = withTimeoutOrNull(5000) {
                // Only LOADED ends this wait early; a failure keeps it waiting until the timeout,
                // after which the flow's value is checked below.
                adStateFlow.filter { it == AdState.LOADED }.first()
            }

            // The skip check runs after the first wait, so a skipped ad still takes the 5-second
            // minimum path.
            if (shouldSkipAppOpenShow()) {
                navigateToMainWithDelayIfNeed()
            } else {
                if (adStateInFirstTimeout == AdState.LOADED) {
                    // The ad is shown only while resumed; cancelling the outer coroutine also
                    // stops repeatOnLifecycle, so a later resume does not show it again.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        showAppOpenAdOrNavigate()
                        if (this@launch.isActive) {
                            this@launch.cancel()
                        }
                    }
                } else {
                    // A non-IDLE value here can only be FAILED_TO_LOAD, which navigates without
                    // padding because 5 seconds have already passed.
                    if (adStateFlow.value != AdState.IDLE) {
                        // App Open ad failed to load
                        navigateToMain(appOpenShowed = false)
                    } else {
                        // Ad is loading, wait for result
                        val adStateInSecondTimeout = withTimeoutOrNull(5000) {
                            // Any result ends this wait, so the total wait for an ad is at most 10
                            // seconds.
                            adStateFlow.filter { it != AdState.IDLE }
                                .first() // Wait for non-IDLE state
                        }

                        if (adStateInSecondTimeout == AdState.LOADED) {
                            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                showAppOpenAdOrNavigate()
                                if (this@launch.isActive) {
                                    this@launch.cancel()
                                }
                            }
                        } else {
                            // App Open ad failed to load or timed out
                            navigateToMain(appOpenShowed = false)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Show states are handled only while resumed; each end state cancels this coroutine so
            // navigation is requested once, and Showing and Shown just keep waiting for Dismissed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AdManager.appOpenAdShowStateFlow().collectLatest {

                    when (it) {
                        AppOpenAdShowState.Showing -> Unit

                        AppOpenAdShowState.Shown -> Unit

                        AppOpenAdShowState.Failed -> {
                            navigateToMainWithDelayIfNeed()
                            if (this@launch.isActive) {
                                this@launch.cancel()
                            }
                        }

                        AppOpenAdShowState.NotReady -> {
                            navigateToMainWithDelayIfNeed()
                            if (this@launch.isActive) {
                                this@launch.cancel()
                            }
                        }

                        AppOpenAdShowState.Skipped -> {
                            navigateToMainWithDelayIfNeed()
                            if (this@launch.isActive) {
                                this@launch.cancel()
                            }
                        }

                        AppOpenAdShowState.FailedToShow -> {
                            navigateToMainWithDelayIfNeed()
                            if (this@launch.isActive) {
                                this@launch.cancel()
                            }
                        }

                        AppOpenAdShowState.Dismissed -> {
                            // No padding after a dismissed ad, since the ad itself filled the
                            // wait.
                            navigateToMain(appOpenShowed = true)
                            if (this@launch.isActive) {
                                this@launch.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for RESUMED so that startActivity and finish do not run in the background, then
     * cancels so that it runs only once.
     */
    private fun navigateToMain(splashShowed: Boolean = true, appOpenShowed: Boolean) {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val intent = Intent(this@PhotoLibSplashActivity, getMainActivityClass())
                this@PhotoLibSplashActivity.intent.let {
                    // Only edit and send launches pass their extras, action and data on, so shared
                    // content reaches the main activity.
                    if (it.action == Intent.ACTION_EDIT || it.action == Intent.ACTION_SEND) {
                        it.extras?.let { bundle ->
                            intent.putExtras(bundle)
                        }
                        intent.action = it.action
                        intent.data = it.data
                    }
                }
                intent.putExtra("splashShowed", splashShowed)
                intent.putExtra("appOpenShowed", appOpenShowed)
                // This is the same flag that onCreate checks when it decides whether to bypass the
                // splash.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
                if (this@launch.isActive) {
                    this@launch.cancel()
                }
            }
        }
    }

    public override fun onPause() {
        // The animation is paused and resumed together with the activity.
        animationView?.pauseAnimation()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        animationView?.resumeAnimation()
    }

    override fun onDestroy() {
        @Suppress("SwallowedException")
        try {
            // Clears the Lottie composition cache; any Throwable is ignored so that destruction
            // still completes.
            com.airbnb.lottie.LottieCompositionFactory.clearCache(this)
        } catch (e: Throwable) {
        }
        super.onDestroy()
    }

    /**
     * Back is ignored, so the user cannot leave while the ad decision is pending.
     */
    override fun onBackPressed() {
        // not call super
    }

    private fun isNotClearTopLaunch(): Boolean {
        // Tests only the CLEAR_TOP bit; any other flags in the intent do not change the result.
        return (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP) != Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
}
