/*
 * Holds four boolean flags for reporting users and changing profile picture, name and description.
 */
package ro.cynetor.cards.permissions

import androidx.annotation.Keep

@Keep
data class Permission(
    val hasReportUsers: Boolean,
    val hasChangeProfilePicture: Boolean,
    val hasChangeName: Boolean,
    val hasChangeDescription: Boolean
) {
}
