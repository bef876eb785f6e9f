/*
 * Login request body with four required fields; appVersion travels as app_version.
 */
package ro.cynetor.cards.auth.repository.network.requests

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LoginRequest(
    val email: String,
    val password: String,
    val platform: String,
    @field:Json(name = "app_version") val appVersion: Int
) {
    /**
     * Hides the password so printed or logged requests do not expose it.
     */
    override fun toString(): String =
        "LoginRequest(email='$email', password='***', platform='$platform', appVersion=$appVersion)"
}
