/*
 * Bundles a user's subscription, permissions, locale and push setting under four required JSON
 * keys; Moshi maps it through UserSettingsDTOJsonAdapter, and @Keep protects it from shrinking.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserSettingsDTO(
    @Json(name = "subscription")
    val subscription: SubscriptionDTO,
    @Json(name = "permissions")
    val permissionsDTO: PermissionsDTO,
    @Json(name = "locale")
    val localeDTO: LocaleDTO,
    @Json(name = "is_push_enabled")
    val pushEnabled: Boolean
)
