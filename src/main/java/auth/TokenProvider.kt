package auth

import app.prefs.AppPreferences

/**
 * Holds the session token the server gave at sign-in; it goes into the Authorization header.
 */
interface TokenProvider {
    fun getToken(): String?

    fun setToken(token: String?)

    fun saveToken(token: String?) = setToken(token)
}

/**
 * Keeps the token in the app's preferences, so it outlives the process.
 */
class PreferencesTokenProvider : TokenProvider {
    override fun getToken(): String? = AppPreferences.instance.getToken()

    override fun setToken(token: String?) = AppPreferences.instance.setToken(token)
}
