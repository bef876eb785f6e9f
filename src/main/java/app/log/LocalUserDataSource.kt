package app.log

/**
 * Keeps the id of the last log entry written, so ids go on across app starts.
 */
interface LocalUserDataSource {
    fun getId(): Long

    fun saveId(id: Long)
}

typealias LogSource = LocalUserDataSource
