/*
 * Appends rendered entries to a main file in the app's files directory and rotates it into
 * numbered parts once it reaches the size limit. write and readAllLogs both hold fileLock, so
 * rotation, appends and reads never overlap on that lock object. Each entry takes the next id from
 * LogIdStore, so numbering continues across rotations. readAllLogs joins every prefixed file,
 * highest rotation index first, with a separator after each part.
 */
package app.log

import app.storage.getFileRotationIndex
import app.util.AppLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.PrintWriter

internal class DiskLogFile(
  private val fileLock: Any = Any(),
  private val logIdRepository: LogIdStore,
) {

  companion object {
    private val TAG = DiskLogFile::class.java.simpleName
    private val LOG_FILE_NAME = "%s.main.txt".format(LogConfig.instance.filePrefix)
    /**
     * 512 KiB; checked before each write, so a part can pass it by one entry.
     */
    private const val LOG_FILE_MAX_LEN_BYTES = 524_288L
  }

  lateinit var printWriter: PrintWriter
  lateinit var logFile: File

  init {
    openLogFile()
  }

  private fun openLogFile() {
    logFile = resolveFile(LOG_FILE_NAME)

    if (!logFile.exists()) {
      logFile.createNewFile()
    }

    // Append mode keeps existing entries when the file is reopened after rotation or a restart.
    printWriter = FileWriter(logFile, true).buffered().let(::PrintWriter)
  }

  private fun resolveFile(name: String) = File(LogConfig.instance.application!!.filesDir, name)

  private var logId: Long
    get() = logIdRepository.getId()
    set(value) = logIdRepository.saveId(value)

  /*
  WRITING
   */

  fun write(log: Log) {
    synchronized(fileLock) {
      // Rotation closes and replaces printWriter, so it has to finish before writeEntry uses the
      // writer.
      if (isFileTooLarge()) {
        rotateFiles()
      }

      writeEntry(log)
    }
  }

  private fun writeEntry(entry: Log) {
    val text = formatEntry(entry)

    printWriter.print(text)
    // Flushing each entry lets readAllLogs see it without the writer being closed.
    printWriter.flush()
  }

  /*
  READING
   */

  fun readAllLogs(): String = synchronized(fileLock) {
    val resultBuilder = StringBuilder()

    listLogFiles()?.forEach { part ->
      val fileInputStream = FileInputStream(part)
      val streamReader = fileInputStream.let(::InputStreamReader)
      val reader = streamReader.let(::BufferedReader)

      var logLine: String? = reader.readLine()

      while (logLine != null) {
        resultBuilder.append(logLine)
        resultBuilder.append("\n")

        logLine = reader.readLine()
      }

      resultBuilder.append(
        String.format("\n------------- [ LOG FILE PART %s ] ------------\n", part.name)
      )

      try {
        reader.close()
      } catch (e: Exception) {
        AppLogger.instance.error(e)
      }
    }

    resultBuilder.toString()
  }

  private fun listLogFiles(): List<File>? {
    return LogConfig.instance.application
      ?.filesDir
      ?.listFiles()
      ?.filter { it.isFile && it.name.startsWith(LogConfig.instance.filePrefix) }
      ?.sortedWith(LogFileComparator())
  }

  /*
  FILE ROTATION
   */

  private fun isFileTooLarge() = logFile.length() >= LOG_FILE_MAX_LEN_BYTES

  private fun formatEntry(entry: Log): String {
    // The new id is saved before rendering, e.g. a stored 41 gives this entry 42 and saves 42.
    val newLogId = logId + 1
    logId = newLogId

    return entry.render(
      id = newLogId,
      logTypeName = entry.type.name,
    )
  }

  private fun rotateFile(file: File, newNum: Int) {
    val extension = "%s.%d.txt".format(LogConfig.instance.filePrefix, newNum)
    val newName = resolveFile(extension)

    if (newName.exists()) {
      newName.delete()
    }

    file.renameTo(newName)
  }

  private fun rotateFiles() {
    printWriter.close()
    // Files come highest index first, so with parts 0 to 3 and the unindexed file: 3 is deleted, 2
    // goes to 3, 1 to 2, 0 to 1, then the unindexed file becomes 0 and a fresh one is opened; no
    // rename overwrites a part not yet moved.
    listLogFiles()?.forEach { part ->
      AppLogger.instance.debug(TAG, "Found following files: ${part.path} -> ${part.name}")

      val num = part.getFileRotationIndex()

      if (num == null) {
        rotateFile(part, 0)
        openLogFile()
      } else if (num >= 3) {
        part.delete()
      } else {
        rotateFile(part, num + 1)
      }
    }
  }
}
