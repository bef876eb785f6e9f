/*
 * Wraps one image string for reading and writing as JSON through Moshi.
 */
package ro.cynetor.cards.image

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ImageUploadResponse(val image: String) {
    override fun toString(): String = "ImageUploadResponse(image='$image')"
}
