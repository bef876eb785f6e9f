package com.jalralor.ads

import androidx.annotation.Keep

/**
 * Kept so shrinking does not rename or drop the fields the JSON adapters map.
 */
@Keep
data class ConsentError(
    val message: String,
    val className: String,
    val code: Int,
)
