/*
 * Immutable pair of a save-in-progress flag and a permission.
 */
package ro.cynetor.cards.user.edit.events

import androidx.annotation.Keep
import ro.cynetor.cards.permissions.Permission

@Keep
data class ViewAvailability(
    val isSaveInProgress: Boolean,
    val permission: Permission
)
