package app.events

/**
 * Posted on the app's EventBus when the server no longer supports this app version.
 */
class VersionNotSupportedEvent
