package app.logout

/**
 * Posted on the EventBus once a signed-in user has been stored.
 */
class LoginEvent
