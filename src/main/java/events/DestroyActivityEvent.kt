package events

/**
 * Asks the screen to finish.
 */
class DestroyActivityEvent
