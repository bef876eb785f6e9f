/*
 * Registration request body: login credentials plus region, nested user settings and an optional
 * opponent results list that defaults to null and uses the opponent_player_results key.
 */
package ro.cynetor.cards.auth.repository.network.requests

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.network.dto.RegionDTO

@JsonClass(generateAdapter = true)
@Keep
data class RegisterRequest(
    val email: String,
    val password: String,
    val platform: String,
    @field:Json(name = "app_version") val appVersion: Int,
    val region: RegionDTO,
    @field:Json(name = "user_settings") val userSettings: SendUserSettingsDTO,
    @field:Json(name = "opponent_player_results") val opponentPlayerResults: List<OpponentResultDTO>? = null
) {
    /**
     * Masks the password; nested region, settings and results print through their own toString.
     */
    override fun toString(): String =
        "RegisterRequest(email=$email, password=***, platform=$platform, appVersion=$appVersion, " +
            "region=$region, userSettings=$userSettings, opponentPlayerResults=$opponentPlayerResults)"
}
