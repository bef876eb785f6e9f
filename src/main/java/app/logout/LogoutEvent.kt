package app.logout

/**
 * Posted on the EventBus once the signed-in user's data has been cleared.
 */
class LogoutEvent
