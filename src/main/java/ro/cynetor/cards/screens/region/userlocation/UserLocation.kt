/*
 * Holds a user's city and country. Both are nullable and default to empty strings when absent from
 * the JSON.
 */
package ro.cynetor.cards.screens.region.userlocation

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserLocation(
    @field:Json(name = "city")
    val city: String? = "",
    @field:Json(name = "country")
    val country: String? = ""
)
