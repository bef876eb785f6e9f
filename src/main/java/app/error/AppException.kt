package app.error

/**
 * Exceptions occurring inside the application
 */
class AppException(s: String) : Throwable(s)
