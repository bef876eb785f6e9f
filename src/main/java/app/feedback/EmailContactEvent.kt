package app.feedback

/**
 * Asks the contact screen to open the feedback dialog.
 */
class EmailContactEvent
