/*
 * Turns a Retrofit Call of NetworkResponse into a suspending function that yields Either. Right
 * holds a successful body whose status is 0, and Left holds a NetworkError for every other
 * outcome. The call is enqueued, and the coroutine resumes from whichever Retrofit callback fires.
 * Cancelling the coroutine cancels the Call, and both callbacks return early if the continuation
 * is already cancelled. Thrown failures are classified by exception type; unsuccessful HTTP
 * responses are classified by error body and status code.
 */
package app.ext

import com.squareup.moshi.JsonDataException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import network.NetworkError
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.InternetConnectivityException
import ro.cynetor.cards.utils.Either
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Transport failures and HTTP errors are delivered as Left values instead of being thrown, so
 * callers branch on the Either.
 */
public suspend fun <T> Call<NetworkResponse<T>>.awaitNetworkResponse(): Either<NetworkError, NetworkResponse<T>> =
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { this@awaitNetworkResponse.cancel() }
        // enqueue runs the request off the calling thread; Retrofit then invokes exactly one of
        // the two callbacks.
        enqueue(object : Callback<NetworkResponse<T>> {
            override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
                // Call.cancel() makes Retrofit report onFailure, so without this guard a cancelled
                // coroutine would be resumed again.
                if (continuation.isCancelled) {
                    return
                }

                val exceptionMessage = t.localizedMessage
                logDebug("NETWORK", "Network failure exception: $exceptionMessage")

                // Code -1 marks errors that have no HTTP status. Lost connectivity becomes
                // TimeoutError and a JSON shape mismatch becomes ParseError; any other throwable
                // becomes ServerError.
                when (t) {
                    is InternetConnectivityException -> {
                        continuation.resume(
                            Either.Left(
                                NetworkError.TimeoutError(
                                    -1,
                                    "There is no internet access"
                                )
                            )
                        )
                    }
                    is JsonDataException -> {
                        val message = "The requested json response could not be parsed"
                        continuation.resume(
                            Either.Left(
                                NetworkError.ParseError(
                                    -1,
                                    message
                                )
                            )
                        )
                    }
                    else -> {
                        val message =
                            "Server did not respond, there is a problem with the connection"
                        continuation.resume(
                            Either.Left(
                                NetworkError.ServerError(
                                    -1,
                                    message
                                )
                            )
                        )
                    }
                }
            }

            @Suppress("SwallowedException")
            override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
                if (continuation.isCancelled) {
                    return
                }

                if (response.isSuccessful) {
                    // A successful call with no body becomes an HttpError carrying response.code().
                    val result = response.body()
                    if (result == null) {
                        val error = NetworkError.HttpError(
                            -1,
                            response.code(),
                            "Resource not available"
                        )

                        continuation.resume(Either.Left(error))
                        return
                    }

                    // A 2xx response with a body still fails unless the payload's own status is 0;
                    // a status of 3, for example, is turned into a Left through toParseResult.
                    val success = result.status == 0
                    if (success) {
                        continuation.resume(Either.Right(result))
                    } else {
                        continuation.resume(Either.Left(result.toParseResult()))
                    }
                } else {
                    // When the call is unsuccessful, a present error body is parsed together with
                    // response.code(). Without a body, a generic ClientError is reported instead.
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorCode = response.code()
                        continuation.resume(Either.Left(errorBody.parseWithStatus(errorCode)))
                    } else {
                        continuation.resume(
                            Either.Left(
                                NetworkError.ClientError(
                                    response.code(),
                                    "Server responded with unsuccessful response code"
                                )
                            )
                        )
                    }
                }
            }
        })
    }

/**
 * The same call, written with the call as an argument.
 */
@JvmName("awaitNetworkResponseOf")
public suspend fun <T> awaitNetworkResponse(call: Call<NetworkResponse<T>>): Either<NetworkError, NetworkResponse<T>> =
    call.awaitNetworkResponse()
