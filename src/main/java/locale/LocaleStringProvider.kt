package locale

import androidx.annotation.StringRes
import language.LanguageManager

/**
 * Strings in the app's chosen locale.
 */
class LocaleStringProvider {
    fun getString(@StringRes id: Int, vararg args: Any): String = LanguageManager.instance.getString(id, *args)
}
