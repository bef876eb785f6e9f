package app.event

/**
 * Shows the progress dialog; a null value in its place hides it.
 */
class AlertEvent
