/*
 * Null-tolerant readers of Intent extras: each returns the supplied default when there are no
 * extras or the key is absent, and isDirty falls back to false.
 */
package app.ext

import android.content.Intent

val Intent.isDirty get() = extras?.getBoolean("KEY_IS_DIRTY") ?: false

/**
 * containsKey is checked first because getBoolean would otherwise return false for a missing key
 * instead of the default.
 */
fun Intent.getBooleanOrDefault(key: String, default: Boolean? = null): Boolean? =
  extras?.run { if (containsKey(key)) getBoolean(key) else default } ?: default

fun Intent.getIntOrDefault(key: String, default: Int? = null): Int? =
  extras?.run { if (containsKey(key)) getInt(key) else default } ?: default

fun Intent.getLongOrDefault(key: String, default: Long? = null): Long? =
  extras?.run { if (containsKey(key)) getLong(key) else default } ?: default

fun Intent.getStringOrDefault(key: String, default: String? = null): String? =
  extras?.getString(key, default) ?: default
