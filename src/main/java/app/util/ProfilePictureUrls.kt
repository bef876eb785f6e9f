/*
 * Builds a profile-picture URL for a user and size, or returns null when there is no file name.
 */
package app.util

import app.di3.SERVER_PROPERTY
import ro.cynetor.cards.image.ImageDimension
import java.util.Locale

object ProfilePictureUrls {

    fun buildProfilePictureUrl(userId: Int, fileName: String?, size: ImageDimension): String? {
        if (fileName != null) {
            // The server base is read from the system property SERVER_PROPERTY on each call. The
            // result has the form base/api/1/user/profile-picture/42/<size name in
            // lowercase>?file_name=<fileName> for user 42.
            return String.format(
                    System.getProperty(SERVER_PROPERTY, "https://app.cardservice.example") + "/api/1/user/profile-picture/%s/%s?file_name=%s",
                    userId.toString(),
                    size.name.lowercase(Locale.US),
                    fileName)
        }
        return null
    }
}
