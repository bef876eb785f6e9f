package app.util

import app.ext.logDebug
import app.ext.logException

/**
 * Logging entry point of the log-file classes; forwards to the app.ext log functions.
 */
object AppLogger {
    val instance: AppLogger
        get() = this

    fun error(t: Throwable) = logException("AppLogger", t)

    fun debug(tag: String, message: String) = logDebug(tag, message)
}
