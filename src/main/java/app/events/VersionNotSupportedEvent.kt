package app.events

/**
 * Posted when the server answers VERSION_NOT_SUPPORTED (status 2) to a background login; the game
 * screen then asks for the update.
 */
class VersionNotSupportedEvent
