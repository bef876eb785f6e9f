/*
 * Passes log writes and full-log reads straight to DiskLogFile, off the main thread.
 */
package app.log

import androidx.annotation.WorkerThread

internal class DiskLogDataSource(
  private val diskLogFile: DiskLogFile,
) {

  @WorkerThread
  fun writeLog(log: Log) {
    diskLogFile.write(log)
  }

  @WorkerThread
  fun readLogs() = diskLogFile.readAllLogs()
}
