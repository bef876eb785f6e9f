package app.warning

/**
 * Asks the settings screen to warn before a language change: [kind] says why
 * ([gameInProgress]: the running game would be lost).
 */
class LocaleChangeWarning(val kind: Int) {
    companion object {
        fun gameInProgress() = 1
    }
}
