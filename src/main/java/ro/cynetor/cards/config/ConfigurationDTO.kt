/*
 * Holds the JSON form of the three advertisement settings. Each @Json annotation maps a property
 * to its snake_case key, and generateAdapter tells Moshi to use a generated adapter.
 */
package ro.cynetor.cards.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ConfigurationDTO(
    @Json(name = "advertisement_percentage_personal")
    val advertisementPercentagePersonal: Int,
    @Json(name = "advertisement_percentage_non_personal")
    val advertisementPercentageNonPersonal: Int,
    @Json(name = "advertisement_after_game_count")
    val advertisementAfterGameCount: Int
)
