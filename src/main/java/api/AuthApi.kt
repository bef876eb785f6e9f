/*
 * Declares the Retrofit calls for user login, registration, password change and password-reset
 * requests, each returning an unexecuted Call whose response body is wrapped in NetworkResponse.
 */
package api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.auth.repository.network.requests.RegisterRequest
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.StringMessage
import ro.cynetor.cards.network.dto.PrivateUserDTO

interface AuthApi {

    /**
     * Login and register serialize their request object as the body through the Retrofit
     * converter, and both answer with a PrivateUserDTO.
     */
    @POST("/api/1/user/login")
    fun login(@Body loginRequest: LoginRequest): Call<NetworkResponse<PrivateUserDTO>>

    @POST("/api/1/user/register")
    fun register(@Body registerRequest: RegisterRequest): Call<NetworkResponse<PrivateUserDTO>>

    /**
     * Form-encoded; the token is sent verbatim as the Authorization header, so callers must
     * include any scheme prefix.
     */
    @POST("/api/1/user/change-password")
    @FormUrlEncoded
    fun changePassword(
        @Field("current_password") currentPassword: String,
        @Field("new_password") newPassword: String,
        @Header("Authorization") token: String
    ): Call<NetworkResponse<StringMessage>>

    @POST("/api/1/user/forgot-password")
    @FormUrlEncoded
    fun requestPasswordReset(
        @Field("email") email: String
    ): Call<NetworkResponse<StringMessage>>

}
