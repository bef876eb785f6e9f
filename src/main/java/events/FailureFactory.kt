package events

import network.NetworkError
import ro.cynetor.cards.screens.base.events.Failures

/**
 * Turns a failed server call into the failure the screens show: by the server's status code,
 * else by the kind of error.
 */
class FailureFactory {
    fun create(error: NetworkError): Failures =
        Failures.values().firstOrNull { it.code == error.statusCode } ?: when (error) {
            is NetworkError.TimeoutError -> Failures.NETWORK_ERROR
            is NetworkError.ParseError -> Failures.JSON_PARSE_ERROR
            else -> Failures.GENERAL_ERROR
        }

    fun createFailure(error: NetworkError): Failures = create(error)
}
