package app.game

/**
 * Receives the card a CPU player chose (CardPlayController).
 */
fun interface PlayCallback {
    fun onDone(card: Int)
}
