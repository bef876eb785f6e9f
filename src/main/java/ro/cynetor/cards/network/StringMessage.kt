/*
 * Holds one non-null message string, read from a JSON "message" key.
 */
package ro.cynetor.cards.network

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class StringMessage(val message: String)
