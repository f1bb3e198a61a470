package bundleutils

import android.os.Bundle

object SavedStateUtils {

    /**
     * Runs [block] only on a first create, when there is no saved state to restore from.
     */
    inline fun runIfFirstCreate(savedInstanceState: Bundle?, block: () -> Unit) {
        // A non-null bundle means the system is recreating the component, not creating it for the
        // first time.
        if (savedInstanceState == null) {
            block()
        }
    }
}
