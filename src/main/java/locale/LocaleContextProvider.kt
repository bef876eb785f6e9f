package locale

import android.content.Context
import language.LanguageManager

/**
 * Wraps a base context so its resources use the app's chosen locale.
 */
class LocaleContextProvider {
    fun wrap(base: Context): Context = LanguageManager.instance.wrap(base)
}
