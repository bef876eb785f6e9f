package app.event

/**
 * A toast: the message (a string resource) and the value its format argument takes (callers pass a
 * number or text; null for a plain message).
 */
class ScreenEvent(val message: Int, val duration: Any? = null) {
    object ToastEventFactory {
        fun create(message: Int, duration: Any?) = ScreenEvent(message, duration)
    }
}
