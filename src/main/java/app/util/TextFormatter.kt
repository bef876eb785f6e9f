package app.util

import android.text.TextUtils

object TextFormatter {

    /**
     * Join non empty strings with an space if both entries are non empty
     */
    fun joinNonEmpty(primary: String?, secondary: String?): String {
        val stringBuilder = StringBuilder()
        // TextUtils.isEmpty treats only null and "" as empty, so a whitespace-only string is still
        // appended.
        if (!TextUtils.isEmpty(primary)) stringBuilder.append(primary)
        if (!TextUtils.isEmpty(secondary)) {
            if (!TextUtils.isEmpty(primary)) stringBuilder.append(" ")
            stringBuilder.append(secondary)
        }
        return stringBuilder.toString()
    }

    /**
     * Join non empty strings with an space if both entries are non empty.
     * If the whole string is empty, fallback to a "-".
     */
    fun joinOrDash(primary: String?, secondary: String?): String {
        val joint = joinNonEmpty(primary, secondary)
        if (joint.isNotEmpty()) return joint
        return "-"
    }

    /**
     * Return [entry] if it's not blank, or fallback automatically
     * to the calculated name with [joinOrDash]
     */
    fun valueOrFallback(
            entry: String?,
            primary: String? = null,
            secondary: String? = null
    ): String {
        // Unlike joinNonEmpty, a whitespace-only entry counts as missing here. For example, (" ",
        // "a", null) gives "a", and (null, null, "") gives "-".
        if (entry == null || entry.isBlank()) return joinOrDash(primary, secondary)
        return entry
    }
}
