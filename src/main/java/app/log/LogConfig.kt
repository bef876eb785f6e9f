/*
 * Process-wide mutable settings; application must be set before DiskLogFile is created.
 */
package app.log

import android.app.Application

internal class LogConfig {

  companion object {
    val instance = LogConfig()
  }

  var enabled: Boolean = true
  var filePrefix: String = "log_file"

  var application: Application? = null
  var logRepository: LogRepository? = null
}
