/*
 * Exports all stored logs into one external file. The file store is created lazily on first
 * export. collectLogFile reads the logs, wraps them in a report and returns the written file, or
 * null when the write reports failure.
 */
package app.log

import android.app.Application
import app.util.AppLogger
import app.util.toDate
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

internal abstract class LogFileExporter(
  private val application: Application,
  private val logRepository: LogRepository,
) {

  private val logFileLazy = lazy(::createLogFileStore)

  private fun createLogFileStore(): ExternalLogFile {
    return ExternalLogFile(ExternalLogFile.getExternalLogFile(application))
  }

  suspend fun collectLogFile(): File? = suspendCancellableCoroutine { continuation ->
    val logs = runBlocking { logRepository.loadLogs() }

    if (!continuation.isCancelled) {
      val report = buildReport(logs)

      val result = if (logFileLazy.value.write(report)) {
        logFileLazy.value.getFile()
      } else {
        null
      }

      continuation.resumeWith(runCatching { result }.onFailure { AppLogger.instance.error(it) })
    }
  }

  /**
   * Open so subclasses can add their own content around the generation time and logs.
   */
  open fun buildReport(logs: String): String {
    return buildString {
      append("Log file generated: ${System.currentTimeMillis().toDate()}\n\n")
      append("Logs:\n$logs")
    }
  }
}
