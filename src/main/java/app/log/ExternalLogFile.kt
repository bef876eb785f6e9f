/*
 * Builds the export file in the app-specific external Documents directory, creating it if needed
 * and naming it after the configured prefix; throws when that storage is unavailable.
 */
package app.log

import android.content.Context
import android.os.Build
import android.os.Environment
import app.storage.FileStore
import java.io.File

internal class ExternalLogFile(file: File) : FileStore(file) {

  companion object {
    fun getExternalLogFile(context: Context): File {
      val documentsDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        ?: throw IllegalStateException("Can't obtain logs directory. API: ${Build.VERSION.SDK_INT}")

      if (!documentsDirectory.exists())
        documentsDirectory.mkdirs()

      val fileName = "%s.txt".format(LogConfig.instance.filePrefix)

      return File(documentsDirectory, fileName)
    }
  }

}
