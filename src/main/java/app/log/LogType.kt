package app.log

/**
 * The kind of a log entry; its name is written with the entry.
 */
interface LogType {
    val name: String
}

typealias NamedLogSource = LogType

open class LogSourceBase(override val name: String = "Default") : LogType
