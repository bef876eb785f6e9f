package util

import game.GameLog

/**
 * The last [capacity] log entries, oldest first; pushing beyond it drops the oldest.
 */
class LogQueue(private val capacity: Int) : AbstractList<GameLog>() {

    private val entries = ArrayDeque<GameLog>()

    override val size: Int
        @Synchronized get() = entries.size

    @Synchronized
    override fun get(index: Int): GameLog = entries[index]

    @Synchronized
    fun push(entry: GameLog) {
        entries.addLast(entry)
        while (entries.size > capacity) {
            entries.removeFirst()
        }
    }
}
