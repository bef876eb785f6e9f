/*
 * Retrofit endpoints for the user API. Each method returns a Call that has not run yet, whose body
 * is a NetworkResponse wrapper; edit and picture upload send the token as the Authorization
 * header.
 */
package app.user

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import ro.cynetor.cards.image.ImageUploadResponse
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.dto.PrivateUserDTO
import ro.cynetor.cards.user.edit.EditUserRequest
import ro.cynetor.cards.user.repository.PublicUserDTO

interface UserApiService {

    /**
     * The leading slash makes the path resolve from the base URL's host root.
     */
    @POST("/api/1/user/edit")
    fun editUser(
        @Body editUserRequest: EditUserRequest,
        @Header("Authorization") authorization: String,
    ): Call<NetworkResponse<PrivateUserDTO>>

    @GET("/api/1/user/{id}")
    fun getUser(@Path("id") id: Int): Call<NetworkResponse<PublicUserDTO>>

    /**
     * The Part carries its own form name, because the annotation gives none.
     */
    @Multipart
    @POST("/api/1/user/change-profile-picture")
    fun uploadProfilePicture(
        @Part file: MultipartBody.Part,
        @Header("Authorization") authorization: String,
    ): Call<NetworkResponse<ImageUploadResponse>>
}
