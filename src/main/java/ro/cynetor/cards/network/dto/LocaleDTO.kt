/*
 * Holds a locale record exchanged as JSON, mapping snake_case keys onto three required, non-null
 * properties.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocaleDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "language_code") val languageCode: String,
    @Json(name = "country_code") val countryCode: String

)
