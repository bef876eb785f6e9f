/*
 * Sits in the uncaught-exception chain and attaches the app's queued log entries to a crash before
 * handing it to the previously installed default handler.
 */
package app.util

import app.ext.logDebug
import ro.cynetor.cards.core.App

class CrashLogHandler : Thread.UncaughtExceptionHandler {

    /**
     * Captured once at construction; if it is null, the crash is not forwarded anywhere.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        logDebug(TAG, "uncaughtException()")

        val logQueue = App.instance.logQueue
        var throwable = e
        if (!CardHelper.isEmptyList(logQueue)) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("\n")
            for (entry in logQueue) {
                stringBuilder.append(entry.text())
                stringBuilder.append("\n")
            }
            // The queued entries become the message, one per line, and the original throwable is
            // kept as the cause so its stack trace is preserved.
            throwable = Throwable(stringBuilder.toString(), e)
        }
        defaultHandler?.uncaughtException(t, throwable)
    }

    companion object {
        private val TAG = CrashLogHandler::class.java.simpleName
    }
}
