package app.credentials

import app.prefs.AppPreferences
import app.util.AesCipher

/**
 * The user's password, kept AES-encrypted with the key and IV the app made on first launch, so the
 * session can sign in again in the background.
 */
class CredentialsStore(private val passwordPrefs: PasswordPrefs = PasswordPrefs()) {

    fun getPassword(): String? {
        val encrypted = passwordPrefs.read() ?: return null
        val prefs = AppPreferences.instance
        return AesCipher.decrypt(encrypted, prefs.passwordEncKey, prefs.passwordIv)
    }

    fun setPassword(password: String?) {
        val prefs = AppPreferences.instance
        passwordPrefs.write(password?.let { AesCipher.encrypt(it, prefs.passwordEncKey, prefs.passwordIv) })
    }
}
