/*
 * Turns a file into a multipart form field named partName, carrying the file's own name and an
 * image/jpeg content type.
 */
package app.image.upload

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun File.createImagePart(partName: String): MultipartBody.Part {
    val requestFile = asRequestBody("image/jpeg".toMediaType())
    return MultipartBody.Part.createFormData(partName, name, requestFile)
}
