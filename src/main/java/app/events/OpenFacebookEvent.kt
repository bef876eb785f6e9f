package app.events

/**
 * Asks the contact screen to open the game's Facebook page.
 */
class OpenFacebookEvent
