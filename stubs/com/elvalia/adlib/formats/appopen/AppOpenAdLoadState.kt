// Stand-in for the ad library's app-open load states (no ad network here): the states that the
// splash screen tells apart.
package com.elvalia.adlib.formats.appopen

sealed class AppOpenAdLoadState {
    class Loaded : AppOpenAdLoadState()
    object Failed : AppOpenAdLoadState()
    object Unavailable : AppOpenAdLoadState()
    object Disabled : AppOpenAdLoadState()
}
