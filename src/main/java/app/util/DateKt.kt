package app.util

/**
 * Epoch milliseconds as "dd.MM.yyyy - hh:mm:ss.SSS".
 */
fun Long.toDate(): String = CardHelper.formatTimestamp(this)
