// Stand-in for the ad library's app-open show states (no ad network here): the states that the
// splash screen tells apart.
package com.elvalia.adlib.formats.appopen

sealed class AppOpenAdShowState {
    object Showing : AppOpenAdShowState()
    object Shown : AppOpenAdShowState()
    object Failed : AppOpenAdShowState()
    object NotReady : AppOpenAdShowState()
    object Skipped : AppOpenAdShowState()
    object FailedToShow : AppOpenAdShowState()
    object Dismissed : AppOpenAdShowState()
}
