package app.credentials

import app.prefs.AppPreferences

/**
 * The stored (encrypted) password text in the app's preferences.
 */
class PasswordPrefs {
    fun read(): String? = AppPreferences.instance.getPassword()

    fun write(value: String?) = AppPreferences.instance.setPassword(value)
}
