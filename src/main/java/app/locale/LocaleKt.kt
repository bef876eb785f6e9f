/*
 * Compares two locales by language and country only, ignoring variant and script.
 */
package app.locale

import java.util.Locale

internal fun Locale.isSameLocale(locale: Locale) : Boolean {
    return this.language == locale.language && this.country == locale.country
}
