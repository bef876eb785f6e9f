package app.lifecycle

/**
 * Posted on the EventBus when the app comes to the foreground (true) or goes to the background.
 */
data class ApplicationStateEvent(val foreground: Boolean)
