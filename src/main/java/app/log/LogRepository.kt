/*
 * Exposes disk log reads and writes as suspend calls. Both run the disk work synchronously on the
 * caller's thread, so callers must already be off the main thread, as Logger's IO dispatcher is.
 * Any failure from readLogs is thrown from the call rather than caught here.
 */
package app.log

import androidx.annotation.CallSuper
import app.util.AppLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal abstract class LogRepository(
  private val diskLogDataSource: DiskLogDataSource,
) {

  companion object {
    private val TAG = LogRepository::class.java.simpleName
  }

  @CallSuper
  suspend fun loadLogs(): String = suspendCancellableCoroutine { continuation ->
    if (!continuation.isCancelled) {
      val logs = diskLogDataSource.readLogs()
      continuation.resumeWith(runCatching { logs }.onFailure { AppLogger.instance.error(it) })
    }
  }

  @CallSuper
  suspend fun writeLogEntry(log: Log) = suspendCancellableCoroutine<Unit> { continuation ->
    if (!continuation.isCancelled) {
      diskLogDataSource.writeLog(log)
      continuation.resume(Unit)
    }
  }
}
