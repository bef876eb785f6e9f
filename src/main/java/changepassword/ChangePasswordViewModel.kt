/*
 * Runs a change-password dialog. Three LiveData fields hold the typed current, new and repeated
 * passwords, and the typed current password is checked against a stored password that is loaded
 * when the object is built. On submit, bad input shows a single validation dialog; otherwise a
 * token is fetched and the change is sent through AuthDataSourceDelegate in a coroutine. A Left
 * result turns into an error dialog, while a Right result stores the new password and then shows a
 * success dialog. isSaveInProgress is set true before the request and false when either result
 * dialog appears.
 */
package changepassword

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import app.ext.hasPasswordError
import app.ext.ifAllNonNull
import app.fragment.DialogViewModel
import auth.AuthDataSourceDelegate
import events.FailureFactory
import events.RankEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkError
import ro.cynetor.cards.R
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.utils.Either
import app.credentials.CredentialsStore
import auth.TokenProvider

class ChangePasswordViewModel(
    private val passwordRepository: CredentialsStore,
    private val authRepository: AuthDataSourceDelegate,
    private val failureFactory: FailureFactory,
    private val tokenProvider: TokenProvider,
    val currentPassword: MutableLiveData<String?> = MutableLiveData(null),
    val newPassword: MutableLiveData<String?> = MutableLiveData(null),
    val newRepeatPassword: MutableLiveData<String?> = MutableLiveData(null),
    private var savedPassword: String? = null,
    val isSaveInProgress: MutableLiveData<Boolean> = MutableLiveData(false)
) : DialogViewModel() {

    init {
        // The read is launched rather than awaited, so savedPassword stays null until it finishes,
        // and a submit before then is rejected as an invalid current password.
        loadSavedPassword()
    }

    private fun showValidationError() {
        when {
            // The branches are tested in order, so only the first rule that fails produces a
            // dialog.
            hasPasswordError(currentPassword.value) || savedPassword.isNullOrEmpty() || savedPassword != currentPassword.value -> {
                showError(R.string.invalid_current_password)
            }
            hasPasswordError(newPassword.value) -> {
                showError(R.string.invalid_new_password, latestAllowed = 6)
            }
            newRepeatPassword.value != newPassword.value -> {
                showError(R.string.the_two_new_password_doesnt_match)
            }

        }
    }

    /**
     * A null or empty saved password always makes the input invalid, even if all three typed
     * fields pass hasPasswordError and the new pair match.
     */
    fun hasInvalidInput(): Boolean {
        return hasPasswordError(currentPassword.value) ||
                hasPasswordError(newPassword.value) ||
                hasPasswordError(newRepeatPassword.value) ||
                newPassword.value != newRepeatPassword.value ||
                savedPassword.isNullOrEmpty() ||
                savedPassword != currentPassword.value
    }

    private fun loadSavedPassword() {
        addJob(
            launch {
                setSavedPassword(passwordRepository.getPassword())
            }
        )
    }

    fun onSubmitClicked() {
        when {
            hasInvalidInput() -> showValidationError()
            else -> submit()
        }
    }

    private fun submit() {
        // The token is checked before isSaveInProgress is set, so a missing token shows the
        // generic error without turning the progress flag on.
        val token = tokenProvider.getToken()
        if (token == null) {
            showError(R.string.txt_error)
            return
        }
        isSaveInProgress.setValue(true)
        // The token was already checked, so here only the two typed passwords decide whether
        // ifAllNonNull runs the request.
        ifAllNonNull(
            currentPassword.value,
            newPassword.value,
            token
        ) { currentPass, newPass, token ->
            submitPasswordChange(currentPass, newPass, token)
        }
    }

    private fun submitPasswordChange(currentPass: String, newPass: String, token: String) {
        addJob(
            launch {
                val result = authRepository.sendCode(currentPass, newPass, token)
                // The result is handled on the main dispatcher because LiveData setValue must be
                // called on the main thread.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Either.Left -> {
                            showFailure(result.value)
                        }
                        is Either.Right -> {
                            savePassword(newPass)
                        }
                    }
                }
            }
        )
    }

    private fun showFailure(networkError: NetworkError) {
        isSaveInProgress.setValue(false)
        val error = failureFactory.create(networkError)
        val errorMessageId = when (error.code) {
            // A failure whose code matches INVALID_PASSWORD reuses the local
            // invalid-current-password text, and any other failure shows the description built by
            // failureFactory.
            Failures.INVALID_PASSWORD.code -> R.string.invalid_current_password
            else -> error.description
        }
        showSweetDialog.setValue(
            RankEvent(
                title = R.string.txt_error,
                message = errorMessageId,
                type = 1,
                dismissAction = DialogDismissAction.NORMAL,
                extra = networkError.statusCode
            )
        )
    }

    private fun savePassword(newPassword: String) {
        analytics.logEvent("ChangePassword")
        addJob(
            launch {
                // The local copy is written only after the server has accepted the change, and the
                // success dialog waits for this write.
                passwordRepository.setPassword(newPassword)
                withContext(Dispatchers.Main) {
                    showSuccess()
                }
            }
        )
    }

    private fun showSuccess() {
        isSaveInProgress.setValue(false)
        showSweetDialog.setValue(
            RankEvent(
                title = R.string.txt_success,
                message = R.string.password_changed_successfully,
                type = 2,
                dismissAction = DialogDismissAction.FINISH
            )
        )
    }

    fun setSavedPassword(savedPassword: String?) {
        // loadSavedPassword calls this once its asynchronous read completes, which sets the value
        // that hasInvalidInput compares the typed current password against.
        this.savedPassword = savedPassword
    }

    /**
     * Validation errors use dialog type 1 with no dismiss action, and latestAllowed is passed
     * through unchanged as the event's extra.
     */
    private fun showError(@StringRes errorId: Int, latestAllowed: Any? = null) {
        showSweetDialog.setValue(
            RankEvent(
                title = R.string.txt_error,
                message = errorId,
                type = 1,
                extra = latestAllowed
            )
        )
    }

    companion object {
        val TAG = ChangePasswordViewModel::class.java.simpleName
    }
}
