/*
 * Runs a one-off background job that either logs the stored user back in or refreshes configs,
 * depending on what is stored and how long ago each last happened. doWork blocks on checkAndLogin.
 * That method reads the email from the local user and the password from CredentialsStore. It then
 * checks the lastSyncConfig or lastLogin timestamps in AppPreferences against a one-hour window. A
 * failed login goes to onLoginError, and a successful one goes to SessionManager.
 */
package ro.cynetor.cards.auth

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.credentials.PasswordPrefs
import app.credentials.CredentialsStore
import app.events.VersionNotSupportedEvent
import app.ext.logDebug
import app.ext.logInfo
import app.logout.AuthCallback
import app.logout.SessionManager
import app.prefs.AppPreferences
import app.user.UserRepository
import auth.AuthDataSourceDelegate
import kotlinx.coroutines.runBlocking
import network.NetworkError
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class LoginConfigWorker(context: Context, workerParams: WorkerParameters) : Worker(context,
    workerParams), KoinComponent, AuthCallback {

    companion object {
        /**
         * 3,600,000 ms is one hour, so a login or config sync younger than this is skipped.
         */
        val LOGIN_INTERVAL_MS = 3600000L
        val CONFIG_INTERVAL_MS = 3600000L

        /**
         * Each call enqueues a separate single run with no constraints and no repetition.
         */
        fun schedule(context: Context) {
            val workRequest = OneTimeWorkRequestBuilder<LoginConfigWorker>()
                .build()
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

    private val userRepository: UserRepository by inject()
    private val authRepository: AuthDataSourceDelegate by inject()
    private val passwordPrefs = PasswordPrefs()
    private val passwordStore = CredentialsStore(passwordPrefs)
    private val sessionManager: SessionManager by inject()

    /**
     * Only banned, invalid-credential and unsupported-version codes act; any other status code is
     * only logged.
     */
    override fun onLoginError(failure: NetworkError) {
        logInfo("LoginConfigWorker", "onAuthError $failure")
        when (failure.statusCode) {

            Failures.ACCOUNT_BANNED.code,
            Failures.INVALID_CREDENTIALS.code,
                -> {
                sessionManager.logout()
            }

            Failures.VERSION_NOT_SUPPORTED.code -> {
                EventBus.getDefault().post(VersionNotSupportedEvent())

                // Setează flag-ul pentru update obligatoriu
                app.prefs.AppPreferences.getInstance().setUpdateRequired(true)
            }
        }
    }

    /**
     * doLogin2 does not call this on success; it passes the user to sessionManager.onUserReceived
     * instead.
     */
    override fun onLoginSuccess(user: User) {
        logDebug("LoginConfigWorker", "onAuthCompleted: $user")
    }

    /**
     * Worker.doWork runs off the main thread, and runBlocking waits here until the suspend calls
     * finish. Result.success is returned even after a login error, so WorkManager never retries.
     */
    override fun doWork(): Result {
        logDebug("LoginConfigWorker", "doWork()")
        runBlocking {
            checkAndLogin()
        }
        return Result.success()
    }

    private suspend fun doLogin2(email: String, password: String) {
        // The request always sends platform "android" and version 57; the server may answer it
        // with VERSION_NOT_SUPPORTED.
        val loginRequest = LoginRequest(
            email = email,
            password = password,
            platform = "android",
            appVersion = 57
        )
        // the request holds the password, so only the e-mail is logged
        logDebug("LoginConfigWorker", "doLogin() $email")

        when (val result = authRepository.login(loginRequest)) {
            is Either.Left -> onLoginError(result.value)
            is Either.Right -> {
                sessionManager.onUserReceived(result.value, password)
            }
        }
    }


    /**
     * Returns null when no local user is stored, which checkAndLogin treats as having no
     * credentials.
     */
    private suspend fun getUserEmail(): String? {
        return userRepository.getLocalUser()?.email
    }

    private suspend fun checkAndLogin() {

        val email = getUserEmail()
        val password = passwordStore.getPassword()

        // no stored credentials: only retrieve configs
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            if (isConfigFresh()) {
                logDebug("LoginConfigWorker", "Config request not required...")
            } else {
                logDebug("LoginConfigWorker", "Credentials are empty, just retrieve configs")
                sessionManager.runSyncInTransaction()
            }
            return
        }

        // Example: a login 30 minutes ago gives 1,800,000 < 3,600,000, so it counts as fresh and
        // is skipped.
        if (isLoginFresh()) {
            logDebug("LoginConfigWorker", "login not required. Skipping...")
            return
        } else {
            logDebug("LoginConfigWorker", "Credentials are not empty, do login then get configs")
            doLogin2(email, password)
        }
    }

    private fun isConfigFresh(): Boolean {
        val lastConfig = AppPreferences.getInstance().lastSyncConfig
        // Example: a sync 90 minutes ago gives 5,400,000 ≥ 3,600,000, so it is stale. A timestamp
        // later than now gives a negative difference and counts as fresh.
        return System.currentTimeMillis() - lastConfig < CONFIG_INTERVAL_MS
    }

    private fun isLoginFresh(): Boolean {
        val lastLogin = AppPreferences.getInstance().lastLogin
        return System.currentTimeMillis() - lastLogin < LOGIN_INTERVAL_MS
    }

}
