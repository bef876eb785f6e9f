/*
 * Pairs an integer id with the same four boolean flags that Permission holds.
 */
package ro.cynetor.cards.permissions

import androidx.annotation.Keep

@Keep
data class PermissionEntity(
        val id: Int,
        val hasReportUsers: Boolean,
        val hasChangeProfilePicture: Boolean,
        val hasChangeName: Boolean,
        val hasChangeDescription: Boolean) {
}
