package app.log

/**
 * Keeps the id of the last log entry written, so ids go on across app starts.
 */
interface LogIdStore {
    fun getId(): Long

    fun saveId(id: Long)
}
