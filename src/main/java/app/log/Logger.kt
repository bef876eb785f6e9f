/*
 * Records app log entries in the background. Each call launches its own coroutine on
 * Dispatchers.IO, so entries may reach the file in a different order than the calls; ids are
 * assigned at write time and follow file order.
 */
package app.log

import app.util.AppLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex as WriteMutex

class Logger : CoroutineScope {

  companion object {
    private val TAG = Logger::class.java.simpleName
    val instance = Logger()
  }

  override val coroutineContext: CoroutineContext = Dispatchers.IO
  private val writeMutex = WriteMutex()

  fun log(logType: LogType, message: String, notes: String?) {
    if (!LogConfig.instance.enabled) return

    launch {
      val log = Log(
        type = logType,
        data = message,
        notes = notes,
        createdAt = System.currentTimeMillis(),
      )

      AppLogger.instance.debug(TAG, log.toString())

      // With no repository configured, the entry only appears in the debug output.
      LogConfig.instance.logRepository?.writeLogEntry(log)
    }
  }

}
