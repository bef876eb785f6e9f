/*
 * Declares the Retrofit call that posts user settings with the caller's Authorization header and
 * returns an unexecuted Call wrapping the updated private user.
 */
package app.usersettings

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.dto.PrivateUserDTO

interface UserSettingsApi {

    @POST("/api/1/user-settings/update")
    fun updateUserSettings(@Body dto: SendUserSettingsDTO, @Header("Authorization") authToken: String): Call<NetworkResponse<PrivateUserDTO>>

}
