/*
 * Stores the chosen language and country under two keys of the private "Cruce" preferences, sets
 * the JVM default locale when they change, and builds locale-wrapped contexts from them. The
 * instance is shared through the companion, and getString reads from ContextHolder's context
 * wrapped in that locale. Only the language key decides whether a choice exists.
 */
package language

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import context.ContextHolder
import java.util.Locale

/**
 * The app's chosen language and country, kept in the "Cruce" preferences, and strings read in that
 * locale.
 */
class LanguageManager {
    companion object {
        @JvmField
        val instance = LanguageManager()

        fun instance(): LanguageManager = instance

        fun getInstance(): LanguageManager = instance

        private const val PREFS_NAME = "Cruce"
        private const val KEY_LANGUAGE = "KEY_LANGUAGE"
        private const val KEY_COUNTRY = "KEY_COUNTRY"
    }

    fun hasLocale(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(KEY_LANGUAGE)

    /**
     * When a key is missing, LocaleDefaults fills it in, so the returned locale is en_US before
     * any choice is saved.
     */
    fun getLocale(context: Context): Locale {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return Locale(
            prefs.getString(KEY_LANGUAGE, LocaleDefaults.language)!!,
            prefs.getString(KEY_COUNTRY, LocaleDefaults.country)!!
        )
    }

    fun setLocale(languageCode: String, countryCode: String, context: Context) {
        // commit writes synchronously before returning, so a read right after this sees the new
        // values.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, languageCode)
            .putString(KEY_COUNTRY, countryCode)
            .commit()
        Locale.setDefault(Locale(languageCode, countryCode))
    }

    fun changeLanguage(languageCode: String, countryCode: String, context: Context) =
        setLocale(languageCode, countryCode, context)

    /**
     * A context whose resources use the chosen locale.
     */
    fun wrap(base: Context): Context {
        // The configuration is copied first, so the base context's own configuration is left
        // unchanged.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(getLocale(base))
        return base.createConfigurationContext(configuration)
    }

    fun getString(@StringRes id: Int, vararg args: Any): String {
        val context = wrap(ContextHolder.instance.context)
        // Without arguments the plain getString is used, so the string is not run through
        // formatting.
        return if (args.isEmpty()) context.getString(id) else context.getString(id, *args)
    }
}
