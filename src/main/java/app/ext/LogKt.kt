/*
 * Logging entry points where only a throwable passed to logException reaches Firebase Crashlytics,
 * which records it as a non-fatal exception.
 */
package app.ext

import com.google.firebase.crashlytics.FirebaseCrashlytics

// Only logException reports anything; the other functions do nothing.

fun logDebug(tag: String, message: String) {
}

fun logInfo(tag: String, message: String) {
}

fun logException(tag: String, t: Throwable) {
  FirebaseCrashlytics.getInstance().run {
    recordException(t)
  }
}

fun logThrowable(tag: String, t: Throwable) {
}

fun logWarning(tag: String, message: String) {
}

fun logWarning(tag: String, t: Throwable) {
}
