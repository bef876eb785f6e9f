package locale

import android.content.Context
import app.locale2.SupportedLocales
import language.LanguageManager
import java.util.Locale

/**
 * Chooses the app's locale on the first start: the system's when the app supports it, else the
 * default one.
 */
class LocaleHelper {
    companion object {
        val instance = LocaleHelper()
    }

    fun setLocale(context: Context, systemLocale: Locale, defaultLanguage: String, defaultCountry: String) {
        val manager = LanguageManager.instance
        if (manager.hasLocale(context)) {
            val locale = manager.getLocale(context)
            manager.setLocale(locale.language, locale.country, context)
            return
        }
        val supported = SupportedLocales().getSupportedLocales().firstOrNull { it.languageCode == systemLocale.language }
        if (supported != null) {
            manager.setLocale(supported.languageCode, supported.countryCode, context)
        } else {
            manager.setLocale(defaultLanguage, defaultCountry, context)
        }
    }
}
