package app.events

/**
 * Asks the contact screen to share the game's store link through Messenger.
 */
class InviteMessengerEvent
