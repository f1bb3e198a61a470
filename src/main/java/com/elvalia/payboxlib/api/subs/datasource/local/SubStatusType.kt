/*
 * Tags a subscription as standard or trial with a Double code, 0.0 or 0.1, that getType exposes.
 */
package com.elvalia.payboxlib.api.subs.datasource.local

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Subscription type: standard or trial.
 */
@Keep
@Serializable
internal enum class SubStatusType(private val type: Double) {
    STANDARD(0.0),
    TRIAL(0.1);

    fun getType() = type
}
