/*
 * Enumerates subscription statuses, each with a distinct integer code from 3 down to -8, with
 * UNKNOWN at 0, kept through code shrinking and serializable.
 */
package com.elvalia.payboxlib.api.subs.datasource.local

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Subscription status codes, each entry carries its numeric code.
 */
@Keep
@Serializable
internal enum class StatusType(private val type: Int) {
    ACTIVE_AUTO_REN_ON(3),
    ACTIVE_AUTO_REN_OFF(2),
    IN_GRACE(1),
    UNKNOWN(0),
    EXPIRED_IN_RETRY(-1),
    EXPIRED_FROM_BILLING(-2),
    FAIL_TO_ACCEPT_INCREASE(-3),
    PROD_NOT_AVAILABLE(-4),
    EXP_VOLUNTARILY(-5),
    UPGRADED(-6),
    ISSUE_REFUND(-7),
    OTHER_REFUND(-8);

    /**
     * Exposes the private code; kotlinx.serialization writes the entry name, not this number.
     */
    fun getType() = type
}
