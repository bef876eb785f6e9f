/*
 * Holds a location's numeric id and name, read from and written to JSON under the keys "id" and
 * "name".
 */
package ro.cynetor.cards.screens.region.location.repository.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LocationDTO(
    @field:Json(name = "id")
    val id: Int,
    @field:Json(name = "name")
    val name: String
)
