/*
 * Wraps a JSON body as an integer status plus a payload of generic type T.
 */
package ro.cynetor.cards.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NetworkResponse<T> (
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: T
)
