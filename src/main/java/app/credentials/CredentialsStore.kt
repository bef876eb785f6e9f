package app.credentials

import app.prefs.AppPreferences
import app.util.AesCipher

/**
 * The user's password, kept AES-encrypted with the key and IV the app made on first launch, so the
 * session can sign in again in the background.
 */
class CredentialsStore(private val cookieJar: CookieStore = CookieStore()) {

    fun getPassword(): String? {
        val encrypted = cookieJar.read() ?: return null
        val prefs = AppPreferences.instance
        return AesCipher.decrypt(encrypted, prefs.passwordEncKey, prefs.passwordIv)
    }

    fun setPassword(password: String?) {
        val prefs = AppPreferences.instance
        cookieJar.write(password?.let { AesCipher.encrypt(it, prefs.passwordEncKey, prefs.passwordIv) })
    }
}
