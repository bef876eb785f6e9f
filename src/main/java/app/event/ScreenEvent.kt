package app.event

/**
 * A toast: the message (a string resource) and its duration (Toast.LENGTH_*; null is short).
 */
class ScreenEvent(val message: Int, val duration: Any? = null) {
    object ToastEventFactory {
        fun create(message: Int, duration: Any?) = ScreenEvent(message, duration)
    }
}
