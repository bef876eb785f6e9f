/*
 * Settings record holding only id, locale and push flag, without the subscription and permission
 * that UserSettings carries.
 */
package ro.cynetor.cards.usersettings

import androidx.annotation.Keep

import ro.cynetor.cards.locale.Locale

@Keep
data class UserSettingsEntity(
    val id: Int,
    val locale: Locale,
    val isPushEnabled: Boolean
) {
    /**
     * Leaves locale out of the string form.
     */
    override fun toString(): String {
        return "UserSettingsEntity(id=$id, isPushEnabled=$isPushEnabled)"
    }
}
