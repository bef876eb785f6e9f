package events

/**
 * The first view event of a screen (the splash starts its logo animation on it).
 */
class InitialEvent
