/*
 * Turns an HTTP error body into a NetworkError.HttpError using a Moshi adapter for ErrorResponse,
 * through one eagerly built instance that getInstance returns. There are three outcomes: a parsed
 * body, a body that parses to null, or a parse exception that is logged and reported as a JSON
 * parse failure.
 */
package app.util

import android.util.Log
import app.ext.logException
import app.json.MoshiProvider
import com.squareup.moshi.Moshi
import network.NetworkError
import ro.cynetor.cards.network.ErrorResponse
import ro.cynetor.cards.screens.base.events.Failures

class ErrorResponseParser private constructor(private val moshi: Moshi = MoshiProvider.provide()) {

    fun parseError(errorBody: String, httpStatusCode: Int): NetworkError.HttpError {
        val moshiAdapter = moshi.adapter(ErrorResponse::class.java)

        // The catch returns from the method straight away, so only a successful fromJson call
        // reaches the branches below.
        val errorResponse = try {
            moshiAdapter.fromJson(errorBody)
        } catch (e: Exception) {
            val message = "Can't build response error!\n" +
                    "errorBody: $errorBody\n" +
                    "--------------\n" +
                    "httpStatusCode: $httpStatusCode\n" +
                    "Exception: ${Log.getStackTraceString(e)}"
            val exception = Throwable(message)
            logException(TAG, exception)
            // On a parse failure, the code comes from Failures.JSON_PARSE_ERROR and the status is
            // fixed at 400 whatever httpStatusCode was; the message carries the logged exception's
            // stack trace.
            return NetworkError.HttpError(
                    Failures.JSON_PARSE_ERROR.code,
                    400,
                    Log.getStackTraceString(exception))
        }
        // The code comes from the body's status field and the HTTP status is passed through; a
        // missing data object yields the message "Data null".
        return if (errorResponse != null) {
            NetworkError.HttpError(
                    errorResponse.status,
                    httpStatusCode,
                    errorResponse.data?.message ?: "Data null")
        } else {
            // Reached when fromJson returns null, for example on the JSON literal null; -1 marks
            // this case and the raw body is kept in the message.
            NetworkError.HttpError(
                    -1,
                    httpStatusCode,
                    "Error body can't be parsed, but an error occurred. data: $errorBody")
        }
    }

    companion object {
        private val TAG = ErrorResponseParser::class.java.simpleName
        private val instance = ErrorResponseParser()

        @JvmStatic
        fun getInstance(): ErrorResponseParser {
            return instance
        }
    }
}
