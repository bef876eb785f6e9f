package app.languagepicker

/**
 * The host of LanguagePickerDialog, told which language (and its country) was picked.
 */
interface LanguageListener {
    fun onLanguageSelected(langCode: String, countryCode: String)
}
