/*
 * Holds four required permission flags as booleans, each bound to a snake_case JSON key, with no
 * defaults when a key is absent.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PermissionsDTO(
    @Json(name = "has_report_users") val hasReportUsers: Boolean,
    @Json(name = "has_change_profile_picture") val hasChangeProfilePicture: Boolean,
    @Json(name = "has_change_name") val hasChangeName: Boolean,
    @Json(name = "has_change_description") val hasChangeDescription: Boolean
)
