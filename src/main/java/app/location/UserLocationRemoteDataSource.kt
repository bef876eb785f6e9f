/*
 * Bridges Retrofit's callback-based location request into a suspend call that returns an Either.
 * fetchLocation enqueues the call and suspends, LocationCallback resumes the coroutine with the
 * parsed body or a NetworkError, and cancelling the coroutine cancels the HTTP call.
 */
package app.location

import app.ext.parseWithStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import network.NetworkError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ro.cynetor.cards.screens.region.userlocation.UserLocation
import ro.cynetor.cards.utils.Either

class UserLocationRemoteDataSource(private val api: UserLocationApiService) {
    suspend fun fetchLocation(): Either<NetworkError, UserLocation?> {
        return suspendCancellableCoroutine { continuation ->
            val callback = LocationCallback(continuation)
            val call = api.getLocation()
            // Registered before enqueue, so a cancellation at any point also cancels the in-flight
            // request.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(callback)
        }
    }

    private class LocationCallback(
        private val continuation: CancellableContinuation<Either<NetworkError, UserLocation?>>
    ) : Callback<UserLocation?> {
        override fun onResponse(
            call: Call<UserLocation?>,
            response: Response<UserLocation?>
        ) {
            if (continuation.isCancelled) return
            if (response.isSuccessful) {
                // A 2xx response with no body becomes an HttpError carrying the status code, e.g.
                // 204 yields HttpError(-1, 204, ...).
                val result = response.body()?.let {
                    Either.Right(it)
                } ?: Either.Left(NetworkError.HttpError(-1, response.code(), "Resource not available"))
                continuation.resume(result)
            } else {
                // With an error body, parseWithStatus builds the error from it and the status
                // code; without one, a generic ClientError carries that code.
                val result = response.errorBody()?.let {
                    val networkError = it.parseWithStatus(response.code())
                    Either.Left(networkError)
                } ?: Either.Left(NetworkError.ClientError(errorCode = response.code(), message = "Server responded with unsuccessful response code"))
                continuation.resume(result)
            }
        }

        override fun onFailure(
            call: Call<UserLocation?>,
            t: Throwable
        ) {
            if (continuation.isCancelled) return
            // Transport failures get errorCode -1 and the throwable's message, or a fallback text.
            val throwable = Either.Left(NetworkError.ClientError(errorCode = -1, message = t.message ?: "An error occurred while getting user location"))
            continuation.resume(throwable)
        }

    }
}
