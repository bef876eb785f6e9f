package game

/**
 * An entry of App's crash log queue; its text is added to a crash report.
 */
open class GameLog(private val message: String? = null) {
    open fun text(): String = message.orEmpty()
}
