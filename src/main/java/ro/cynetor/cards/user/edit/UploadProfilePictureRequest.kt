package ro.cynetor.cards.user.edit

import androidx.annotation.Keep
import zc.y_2

@Keep
data class UploadProfilePictureRequest(
    val token: String,
    val file: y_2.c_2,
)
