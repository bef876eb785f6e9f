package events

/**
 * Asks a list screen to scroll to [position].
 */
data class ScrollRequest(val position: Int)
