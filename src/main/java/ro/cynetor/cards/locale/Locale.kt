/*
 * Holds a numeric id paired with language and country code strings.
 */
package ro.cynetor.cards.locale

import androidx.annotation.Keep

@Keep
data class Locale(
    val id: Int,
    val languageCode: String,
    val countryCode: String
)
