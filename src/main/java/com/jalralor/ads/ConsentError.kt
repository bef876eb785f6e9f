/*
 * Holds a consent error's message, class name and numeric code for JSON.
 */
package com.jalralor.ads

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ConsentError(
    val message: String,
    val className: String,
    val code: Int,
)
