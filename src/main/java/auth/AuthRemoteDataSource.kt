/*
 * Performs the authentication network calls and adapts their responses. Each method builds a
 * Retrofit call on AuthApi, awaits it with awaitNetworkResponse, and rewraps the Either: errors
 * pass through as they are, while success yields the response's data, converted to a User by the
 * injected mapper for login and register.
 */
package auth

import network.NetworkError
import api.AuthApi
import app.ext.awaitNetworkResponse
import app.user.mapper.PrivateUserMapper
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.auth.repository.network.requests.RegisterRequest
import ro.cynetor.cards.network.StringMessage
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class AuthRemoteDataSource(
    private val authAPIService: AuthApi,
    private val remoteUserMapper: PrivateUserMapper
) {

    /**
     * Sends the three password fields to the change-password endpoint; success yields the server's
     * message.
     */
    suspend fun sendCode(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ): Either<NetworkError, StringMessage> {
        return when (val result = awaitNetworkResponse(
            authAPIService.changePassword(
                oldPassword,
                newPassword,
                confirmPassword
            )
        )) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data)
        }
    }

    /**
     * Asks the server to start a password reset for the given email; success carries the returned
     * message.
     */
    suspend fun requestCode(email: String): Either<NetworkError, StringMessage> {
        return when (val result = awaitNetworkResponse(
            authAPIService.requestPasswordReset(
                email
            )
        )) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data)
        }
    }
    suspend fun login(
        loginRequest: LoginRequest
    ): Either<NetworkError, User> {
        return when (val result = awaitNetworkResponse(
            authAPIService.login(
                loginRequest = loginRequest
            )
        )) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.let(remoteUserMapper::toUser))
        }
    }

    /**
     * No declared return type: it is inferred from the when branches, giving the same result shape
     * as login.
     */
    suspend fun register(registerRequest: RegisterRequest) = when (val result = awaitNetworkResponse(
        authAPIService.register(
            registerRequest
        )
    )) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> Either.Right(result.value.data.let(remoteUserMapper::toUser))
    }
}
