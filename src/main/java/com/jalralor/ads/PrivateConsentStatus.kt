/*
 * Maps consent statuses to numeric ids.
 */
package com.jalralor.ads

import androidx.annotation.Keep

@Keep
enum class PrivateConsentStatus(
    val id: Int
) {
    UNKNOWN(0),
    PERSONALIZED(1),
    NON_PERSONALIZED(2);

    companion object {
        private val map = values().associateBy(PrivateConsentStatus::id)
        /**
         * An id with no entry, for example 3, fails with NullPointerException.
         */
        fun fromId(type: Int): PrivateConsentStatus = map[type]!!
    }
}
