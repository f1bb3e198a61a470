// Stand-in for the analytics library's EventBox: there is no analytics service here. Events are
// kept in memory and logged; firstLaunch is true until a test sets it.
package net.elvalia.analyticslib.eventbox

import android.util.Log

object EventBox {

    var firstLaunch = true

    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun isFirstLaunch(): Boolean = firstLaunch

    fun send(name: String, params: Map<String, String> = emptyMap()) {
        events += name to params
        Log.d("EventBox", "$name $params")
    }
}
