/*
 * Describes the JSON body for editing a user. Moshi generates an adapter for it that maps each
 * property to the snake_case name in its @Json tag. The token is marked @Transient and stays out
 * of the body. Every property except id has a default.
 */
package ro.cynetor.cards.user.edit

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.network.dto.RegionDTO

@Keep
@JsonClass(generateAdapter = true)
data class EditUserRequest(
    @Transient
    val token: String = "",
    @Json(name = "id")
    val id: Int,
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    @Json(name = "nickname")
    val nickName: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "region")
    val regionDTO: RegionDTO? = null,
    @Json(name = "user_settings")
    val sendUserSettingsDTO: SendUserSettingsDTO? = null,
) {
    /**
     * Spells out all eight properties, token included.
     */
    override fun toString(): String =
        "EditUserRequest(token='$token', id=$id, firstName=$firstName, lastName=$lastName" +
            ", nickName=$nickName, description=$description, regionDTO=$regionDTO" +
            ", sendUserSettingsDTO=$sendUserSettingsDTO)"
}
