/*
 * Drives the forgot-password screen. validateAndSubmit checks the bound email and either shows a
 * toast or calls requestPasswordReset. requestPasswordReset asks the auth repository for a code in
 * a coroutine registered through addJob. Back on the main dispatcher, it clears the progress flag
 * and the email, then shows an error or success dialog.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import app.ext.isInvalidEmail
import app.fragment.DialogViewModel
import auth.AuthDataSourceDelegate
import events.FailureFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkError
import ro.cynetor.cards.R
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.network.StringMessage
import ro.cynetor.cards.utils.Either

class ForgotPasswordViewModel(
    private val authRepository: AuthDataSourceDelegate,
    private val failureFactory: FailureFactory,
    val emailLiveData: MutableLiveData<String?> = MutableLiveData(null),
    val isRequestInProgress: MutableLiveData<Boolean> = MutableLiveData(false)
) : DialogViewModel() {

    fun requestPasswordReset() {
        isRequestInProgress.value = true
        // A null email becomes an empty string. validateAndSubmit filters invalid emails first,
        // but calling this method directly skips that check.
        val email = emailLiveData.value ?: ""

        val job = launch {
            val response: Either<NetworkError, StringMessage> = authRepository.requestCode(email)
            withContext(Dispatchers.Main) {
                isRequestInProgress.value = false
                // The field is cleared on both outcomes, so after a failed request the user must
                // type the email again.
                emailLiveData.value = ""
                when (response) {
                    is Either.Left -> this@ForgotPasswordViewModel.showFailure(response.value)
                    is Either.Right -> this@ForgotPasswordViewModel.showSuccess()
                }
            }
        }

        addJob(job)
    }

    private fun isEmailInvalid(): Boolean = isInvalidEmail(emailLiveData.value)

    fun showInvalidEmailError() {
        // This rechecks validity itself, so calling it while the email is valid shows nothing.
        if (isInvalidEmail(emailLiveData.value)) {
            showToast(R.string.invalid_email)
        }
    }

    fun validateAndSubmit() {
        if (isEmailInvalid()) {
            showInvalidEmailError()
            return
        }
        requestPasswordReset()
    }

    private fun showFailure(failure: NetworkError) {
        // The dialog text comes from the failure factory's description, and the failure's status
        // code is passed along with it.
        val message = failureFactory.createFailure(failure).description
        showSweetDialog(
            R.string.txt_error,
            message,
            1,
            DialogDismissAction.NORMAL,
            failure.statusCode
        )
    }

    private fun showSuccess() {
        analytics.logEvent("ForgotPassword")
        showSweetDialog(
            R.string.txt_success,
            R.string.forgot_password_success_message,
            2,
            DialogDismissAction.NORMAL,
            null
        )
    }

    companion object {
        val TAG: String = ForgotPasswordViewModel::class.java.simpleName
    }
}
