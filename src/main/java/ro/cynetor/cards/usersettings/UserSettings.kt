/*
 * Immutable per-user settings record that bundles subscription, locale, permission and the push
 * flag under one id.
 */
package ro.cynetor.cards.usersettings

import androidx.annotation.Keep

import ro.cynetor.cards.locale.Locale
import ro.cynetor.cards.permissions.Permission
import ro.cynetor.cards.subscriptions.Subscription

@Keep
data class UserSettings(
    val id: Int,
    val subscription: Subscription,
    val locale: Locale,
    val permission: Permission,
    val isPushEnabled: Boolean
)
