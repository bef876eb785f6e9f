/*
 * Thin pass-through layer over AuthRemoteDataSource: each method forwards its arguments to the
 * same-named remote method and returns its Either result unchanged, so return types are inferred
 * from the remote source.
 */
package auth

import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.auth.repository.network.requests.RegisterRequest

class AuthDataSourceDelegate(val authDataRemoteSource: AuthRemoteDataSource) {


    /**
     * Forwards to the remote sendCode, which issues the change-password call.
     */
    suspend fun sendCode(oldPassword: String, newPassword: String, confirmPassword: String) =
        authDataRemoteSource.sendCode(
            oldPassword = oldPassword,
            newPassword = newPassword,
            confirmPassword = confirmPassword
        )

    suspend fun requestCode(email: String) =
        authDataRemoteSource.requestCode(email = email)

    suspend fun login(loginRequest: LoginRequest) =
        authDataRemoteSource.login(loginRequest = loginRequest)

    suspend fun register(registerRequest: RegisterRequest) = authDataRemoteSource.register(registerRequest)
}
