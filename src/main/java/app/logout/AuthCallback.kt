package app.logout

import network.NetworkError
import ro.cynetor.cards.user.User

/**
 * Told by SessionManager how a sign-in ended, on the main thread.
 */
interface AuthCallback {
    fun onLoginSuccess(user: User)

    fun onLoginError(error: NetworkError)
}
