/*
 * Wraps a single Long value read from a JSON "value" key.
 */
package ro.cynetor.cards.network

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LongResponse(
    val value: Long
)
