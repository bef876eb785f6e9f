/*
 * Catalogue of the app's three locales (English, Romanian and Hungarian), with lookups by id,
 * language, language plus country, and system locale. English, id 1, is the default. Each call
 * builds a fresh list.
 */
package app.locale2

import java.util.NoSuchElementException
import ro.cynetor.cards.locale.Locale

class SupportedLocales {

    fun getSupportedLocales(): List<Locale> =

        listOf(Locale(ENGLISH_ID, "en", "US"),
            Locale(ROMANIAN_ID, "ro", "RO"),
            Locale(HUNGARIAN_ID, "hu", "HU"))

    /**
     * single() throws unless exactly one locale has the id. For example, id 4 throws.
     */
    fun findById(id: Int) =

        getSupportedLocales()
            .filter { it.id == id }
            .single()

    /**
     * Returns null when no locale has the language. For example, "de" gives null.
     */
    fun findByLanguage(languageCode: String): Locale? =

        try {

            getSupportedLocales()
                .find { it.languageCode == languageCode }
        }
        catch (e: Exception) {

            if(e is NoSuchElementException || e is IllegalArgumentException)
                getDefaultLocale()
            else throw e
        }

    /**
     * Both codes must match. For example, ("ro", "MD") falls back to defaultLocale.
     */
    fun findByLanguageAndCountry(languageCode: String,
                                 countryCode: String,
                                 defaultLocale: Locale = getDefaultLocale()) =

        getSupportedLocales().firstOrNull { it.languageCode == languageCode && it.countryCode == countryCode }
            ?: defaultLocale

    /**
     * Only the language is checked. For example, hu_HU gives Hungarian, and fr_FR falls back to
     * English.
     */
    fun fromSystemLocale(systemLocale: java.util.Locale) =

        findByLanguage(systemLocale.language)
            ?: getDefaultLocale()

    /**
     * English must stay in the list, or this throws.
     */
    fun getDefaultLocale() = findById(ENGLISH_ID)

    companion object {

        val ENGLISH_ID = 1
        val ROMANIAN_ID = 2
        val HUNGARIAN_ID = 3
    }
}
