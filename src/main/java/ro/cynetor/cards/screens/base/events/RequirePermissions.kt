package ro.cynetor.cards.screens.base.events

import androidx.annotation.Keep

/**
 * Event asking for the given permissions to be requested
 * @property [permissions] list of permissions to request
 * @property [requestCode] request code of the permission request
 */
@Keep
data class RequirePermissions(val permissions: List<String>, val requestCode: Int)
