package app.ext

import com.squareup.moshi.JsonDataException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import network.NetworkError
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.InternetConnectivityException
import ro.cynetor.cards.utils.Either
import ve.d_2
import ve.f_2
import ve.j0_2

/**
 * Every outcome, including transport failures, resumes with an Either instead of throwing, so
 * callers only branch on Left or Right.
 */
public suspend fun d_2<Any>.awaitNetworkResponse(): Any =
    suspendCancellableCoroutine { continuation ->
        B0(object : f_2<Any> {
            override fun a(call: d_2<Any>, t: Throwable) {
                // A cancelled caller is never resumed, and the failure is only dropped.
                if (continuation.isCancelled) {
                    return
                }

                val exceptionMessage = t.localizedMessage
                logDebug("NETWORK", "Network failure exception: $exceptionMessage")

                // No HTTP status exists for these failures, so each error carries -1 as its code.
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
            override fun b(call: d_2<Any>, response: j0_2<Any>) {
                if (continuation.isCancelled) {
                    return
                }

                if (response.e()) {
                    // A successful call with no body becomes an HttpError carrying response.b().
                    val result = response.a() as NetworkResponse?
                    if (result == null) {
                        val error = NetworkError.HttpError(
                            -1,
                            response.b(),
                            "Resource not available"
                        )

                        continuation.resume(Either.Left(error))
                        return
                    }

                    // Only status 0 counts as success. Any other status turns the body into an
                    // error through toParseResult.
                    val success = result.status == 0
                    if (success) {
                        continuation.resume(Either.Right(result))
                    } else {
                        continuation.resume(Either.Left(result.toParseResult()))
                    }
                } else {
                    // When the call is unsuccessful, a present error body is parsed together with
                    // response.b(). Without a body, a generic ClientError is reported instead.
                    val errorBody = response.d()
                    if (errorBody != null) {
                        val errorCode = response.b()
                        continuation.resume(Either.Left(errorBody.parseWithStatus(errorCode)))
                    } else {
                        continuation.resume(
                            Either.Left(
                                NetworkError.ClientError(
                                    response.b(),
                                    "Server responded with unsuccessful response code"
                                )
                            )
                        )
                    }
                }
            }
        })
    }
