/*
 * Moshi-serialised user settings payload: a required locale and an optional push flag that
 * defaults to null when absent.
 */
package ro.cynetor.cards.auth.repository.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.network.dto.LocaleDTO

@JsonClass(generateAdapter = true)
@Keep
data class SendUserSettingsDTO(
    @field:Json(name = "locale") val locale: LocaleDTO,
    @field:Json(name = "is_push_enabled") val isPushEnabled: Boolean? = null
)
