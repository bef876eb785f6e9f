package prefs

/**
 * Creates a new empty, frozen Preferences instance.
 */
fun createEmpty(): Preferences = MutablePreferences(isFrozen = true)

/**
 * Unlike createEmpty, the result stays unfrozen so it can still be changed.
 */
fun preferencesOf(vararg pairs: Preferences.PreferenceItem<*>): MutablePreferences {
    val pref = MutablePreferences(isFrozen = false)
    return pref.apply { setAll(*pairs) }
}
