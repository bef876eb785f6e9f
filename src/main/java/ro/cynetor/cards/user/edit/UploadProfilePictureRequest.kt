/*
 * Pairs a token with the multipart part that carries the profile picture file.
 */
package ro.cynetor.cards.user.edit

import androidx.annotation.Keep
import okhttp3.MultipartBody

@Keep
data class UploadProfilePictureRequest(
    val token: String,
    val file: MultipartBody.Part,
)
