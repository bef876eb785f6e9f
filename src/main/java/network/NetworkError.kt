/*
 * Describes a failed network call as one of six sealed subtypes; only HttpError sets statusCode,
 * and the others pass -1.
 */
package network

import android.util.Log

/**
 * A network error
 */
sealed class NetworkError(val statusCode: Int,
                          val errorCode: Int,
                          val message: String) {

    class ClientError(errorCode: Int, message: String) : NetworkError(-1, errorCode, message)

    class ServerError(errorCode: Int, message: String) : NetworkError(-1, errorCode, message)

    class TimeoutError(errorCode: Int, message: String) : NetworkError(-1, errorCode, message)

    class ParseError(errorCode: Int, message: String) : NetworkError(-1, errorCode, message)

    class HttpError(statusCode: Int, errorCode: Int, message: String) : NetworkError(statusCode, errorCode, message)

    /**
     * Both codes are -1 and the message holds the exception's full stack trace text.
     */
    class ExceptionError(exception: Exception) : NetworkError(-1, -1, Log.getStackTraceString(exception))
}
