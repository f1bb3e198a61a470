// Stand-in for the ad library's AdManager: there is no ad network here. An app-open ad loads only
// when a test's own call has set adAvailable; otherwise the load answers Unavailable. Showing a
// loaded ad goes Showing, Shown, Dismissed (the user closing it), without one NotReady, posted to
// the main thread as an ad's callbacks are.
package com.elvalia.adlib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.elvalia.adlib.formats.appopen.AppOpenAdLoadState
import com.elvalia.adlib.formats.appopen.AppOpenAdShowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

object AdManager {

    @VisibleForTesting
    var adAvailable = false

    private var adLoaded = false

    // The load state replays its latest value to a late collector; the show state replays nothing.
    private val loadStateFlow = MutableSharedFlow<AppOpenAdLoadState>(replay = 1)
    private val showStateFlow = MutableSharedFlow<AppOpenAdShowState>(extraBufferCapacity = 3)

    fun appOpenAdLoadStateFlow(): Flow<AppOpenAdLoadState> = loadStateFlow

    fun appOpenAdShowStateFlow(): Flow<AppOpenAdShowState> = showStateFlow

    fun loadAppOpenAd() {
        adLoaded = adAvailable
        loadStateFlow.tryEmit(if (adLoaded) AppOpenAdLoadState.Loaded() else AppOpenAdLoadState.Unavailable)
    }

    fun showAppOpenAd(activity: Activity) {
        val states = if (adLoaded) {
            listOf(AppOpenAdShowState.Showing, AppOpenAdShowState.Shown, AppOpenAdShowState.Dismissed)
        } else {
            listOf(AppOpenAdShowState.NotReady)
        }
        adLoaded = false
        Handler(Looper.getMainLooper()).post { states.forEach { showStateFlow.tryEmit(it) } }
    }
}
