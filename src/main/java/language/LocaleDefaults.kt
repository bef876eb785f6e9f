package language

/**
 * The locale used when the system's is not supported (English, as SupportedLocales' default).
 */
object LocaleDefaults {
    const val language = "en"
    const val country = "US"
}
