/*
 * Runs email and password sign-in. attemptSignIn validates the bound fields and either reports the
 * first problem or calls submitLogin. submitLogin registers this view model as the session
 * manager's listener and sends a LoginRequest in a coroutine. On the main dispatcher, it routes a
 * failure to onLoginError or hands the user and password to the session manager. onLoginSuccess,
 * the AuthCallback entry point, syncs purchases, logs analytics, posts the profile screen and sets
 * an OK activity result.
 */
package app.auth

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.di4.PurchaseManager
import app.ext.hasPasswordError
import app.ext.isInvalidEmail
import app.ext.logDebug
import app.ext.logInfo
import app.fragment.DialogViewModel
import app.logout.AuthCallback
import app.logout.SessionManager
import auth.AuthDataSourceDelegate
import events.ActionEvent
import events.DialogEvent
import events.FailureFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkError
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import ro.cynetor.cards.utils.Either
import java.util.Locale

class SignInViewModel(
    private val authRepository: AuthDataSourceDelegate,
    private val failureFactory: FailureFactory,
    private val authConfigHandler: SessionManager,
    private val revenueCatServiceHandler: PurchaseManager,
    val emailLiveData: MutableLiveData<String?> = MutableLiveData(null),
    val passwordLiveData: MutableLiveData<String?> = MutableLiveData(null),
    //visibility/status of ui components
    val signInInProgress: MutableLiveData<Boolean> = MutableLiveData(false)
) : DialogViewModel(), AuthCallback {

    /**
     * Lowercased with the default locale, then trimmed. This is used for validation and by
     * buildLoginRequest.
     */
    fun normalizeEmail(): String? = emailLiveData.value
        ?.lowercase(Locale.getDefault())
        ?.trim()

    private fun hasValidationErrors(): Boolean {
        val email = normalizeEmail()
        val password = passwordLiveData.value

        return isInvalidEmail(email) || hasPasswordError(password)
    }

    /**
     * Sends the normalized email and the password as typed, with null becoming an empty string.
     */
    fun buildLoginRequest() = LoginRequest(
        normalizeEmail() ?: "",
        passwordLiveData.value ?: "",
        "android",
        57
    )

    fun submitLogin() {
        signInInProgress.value = true
        val job = launch {
            // The listener is set before the request is sent, so it is already in place when
            // onUserReceived runs below.
            authConfigHandler.listener = this@SignInViewModel
            val dataRequest = buildLoginRequest()
            val response: Either<NetworkError, User> = authRepository.login(dataRequest)
            withContext(Dispatchers.Main) {
                // On success the progress flag stays true. It is cleared only in onLoginError.
                when (response) {
                    is Either.Left -> this@SignInViewModel.onLoginError(response.value)
                    is Either.Right -> authConfigHandler.onUserReceived(response.value, dataRequest.password)
                }
            }
        }
        addJob(job)
    }

    /**
     * Only one problem is reported at a time. An invalid email shows a toast and returns before
     * the password is checked, so both errors never appear together.
     */
    fun showValidationErrors() {
        val email = normalizeEmail()
        val password = passwordLiveData.value

        if (isInvalidEmail(email)) {
            showToast(R.string.invalid_email)
            return
        }

        if (hasPasswordError(password)) {
            showSweetDialog(
                R.string.txt_error,
                R.string.invalid_password,
                1,
                DialogDismissAction.NORMAL,
                "6"
            )
        }
    }

    fun attemptSignIn() {
        if (hasValidationErrors()) {
            showValidationErrors()
            return
        }

        submitLogin()
    }

    /**
     * Clears the progress flag first. When the status code matches Failures.VERSION_NOT_SUPPORTED,
     * it shows the API version dialog; otherwise it shows a generic error dialog with the
     * factory's description.
     */
    override fun onLoginError(failure: NetworkError) {
        logInfo(TAG, "On sign in failure: ${failure.statusCode}, ${failure.message}")
        signInInProgress.value = false
        if (failure.statusCode == Failures.VERSION_NOT_SUPPORTED.code) {
            triggerApiVersionDialog()
        } else {
            showSweetDialog(
                R.string.txt_error,
                failureFactory.createFailure(failure).description,
                1,
                DialogDismissAction.NORMAL,
                failure.statusCode
            )
        }
    }

    override fun onLoginSuccess(user: User) {
        logDebug(TAG, "On sign in completed")

        revenueCatServiceHandler.loginAndSync(user)

        analytics.logEvent("SignIn")

        val intent = ActionEvent(ActivityMyProfile::class.java)
        // The profile activity is posted first and the OK result second, so observers receive both
        // the navigation to ActivityMyProfile and RESULT_OK.
        startActivity.value = intent

        activityResult.value = DialogEvent(null, Activity.RESULT_OK, true)
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object {
        val TAG: String = SignInViewModel::class.java.simpleName
    }
}
