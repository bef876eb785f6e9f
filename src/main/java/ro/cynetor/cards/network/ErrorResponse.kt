/*
 * Error body made of an integer status and an optional StringMessage payload.
 */
package ro.cynetor.cards.network

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ErrorResponse(val status: Int, val data: StringMessage?)
