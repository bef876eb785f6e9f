package app.storage

import java.io.File

/**
 * One text file that is written whole; write() tells whether it succeeded.
 */
open class FileStore(private val file: File) {

    fun getFile(): File = file

    fun write(text: String): Boolean =
        try {
            file.parentFile?.mkdirs()
            file.writeText(text)
            true
        } catch (e: Exception) {
            false
        }
}

/**
 * The rotation index of a log part, e.g. 3 for "cruce_logs.3.txt"; null for the main file.
 */
fun File.getFileRotationIndex(): Int? =
    name.removeSuffix(".txt").substringAfterLast('.').toIntOrNull()
