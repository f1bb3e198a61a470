package com.elvalia.dialogslib.forceupdate

/**
 * Holds whether the app must be updated before use, as the app last told it; false until told.
 */
object ForceUpdateManager {

    /**
     * Held in memory only, so it goes back to false when the process restarts.
     */
    private var updateRequired = false

    fun setUpdateRequired(updateRequired: Boolean) {
        this.updateRequired = updateRequired
    }

    fun isUpdateRequired(): Boolean = updateRequired
}
