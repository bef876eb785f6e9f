/*
 * Sends Koin log messages to Android's Log under the [Koin] tag, mapping each Koin level to the
 * matching Log priority and any other level to error.
 */
package wd

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

class a_2(level: Level) : Logger(level) {
    override fun display(level: Level, msg: String) {
        when (level) {
            Level.DEBUG -> Log.d("[Koin]", msg)
            Level.INFO -> Log.i("[Koin]", msg)
            Level.WARNING -> Log.w("[Koin]", msg)
            Level.ERROR -> Log.e("[Koin]", msg)
            else -> Log.e("[Koin]", msg) // Fallback for unexpected log levels
        }
    }
}
