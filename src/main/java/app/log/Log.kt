/*
 * Renders one entry as a block headed by its id, then time, type, notes and data, with null notes
 * or data left blank.
 */
package app.log

import app.util.toDate

internal data class Log(
  val type: LogType,
  val data: String?,
  val notes: String?,
  val createdAt: Long,
) {
  fun render(id: Long, logTypeName: String): String {
    val result = "" +
      "\n-----------------------------[$id]-----------------------------\n" +
      "Log time: ${createdAt.toDate()}\n" +
      "Type: ${logTypeName}\n" +
      "Notes: ${notes ?: ""}\n" +
      "Data:\n${data ?: ""}"

    return result
  }
}
