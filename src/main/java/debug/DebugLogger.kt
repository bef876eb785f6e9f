package debug

import android.util.Log

/**
 * Debug output to logcat, tagged with the app name; off unless enabled.
 */
class DebugLogger {
    companion object {
        val instance = DebugLogger()
    }

    private var loggingEnabled = false
    private var appName = ""

    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    fun setAppName(name: String) {
        appName = name
    }

    fun log(message: String) {
        if (loggingEnabled) {
            Log.d(appName, message)
        }
    }
}
