/*
 * Runs as background work that either logs in again with stored credentials or refreshes
 * configuration, and does neither when the matching timestamp is less than an hour old.
 * onHandleWork blocks on loginAndFetchConfig, which reads the saved email from the user repository
 * and the password from the credentials store. With both present and a stale login, doLogin2 sends
 * a login request. Success passes the user and password to the session manager, and failure goes
 * to onLoginError. Without credentials, only a config sync runs through the session manager.
 */
package ro.cynetor.cards.auth

import android.content.Intent
import androidx.core.app.JobIntentService
import app.logout.AuthCallback
import app.logout.SessionManager
import auth.AuthDataSourceDelegate
import app.prefs.AppPreferences as PreferencesStore
import network.NetworkError as Failure
import app.events.VersionNotSupportedEvent
import app.credentials.CredentialsStore as PasswordStore
import app.credentials.PasswordPrefs
import app.user.UserRepository
import app.ext.logDebug
import app.ext.logWarning
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.user.User

/**
 * Perform login and get latest config JobIntentService
 *
 */
class LoginConfigJobIntentService : JobIntentService(), AuthCallback {

    private val userRepository: UserRepository by inject()

    val loginService: AuthDataSourceDelegate by inject()
    private val passwordPrefs: PasswordPrefs = PasswordPrefs()
    private val passwordStore: PasswordStore = PasswordStore(passwordPrefs)

    override fun onHandleWork(intent: Intent) {
        logDebug(TAG, "onHandleWork()")
        // runBlocking keeps onHandleWork from returning before the suspend work ends, since
        // JobIntentService treats a return as the work being finished.
        runBlocking {
            loginAndFetchConfig()
        }
        logDebug(TAG, "onHandleWork() | end")
    }

    override fun onLoginSuccess(user: User) {
        logDebug(TAG, "onAuthCompleted: $user")
    }

    override fun onLoginError(failure: Failure) {
        logWarning(TAG, "onAuthError $failure")

        // Banned or invalid credentials log the user out. An unsupported version posts an event
        // and stores the update-required flag. Any other failure is only logged.
        when {
            // For scenario that user has already been banned or the credentials are invalid
            failure.statusCode == Failures.ACCOUNT_BANNED.code ||
                    failure.statusCode == Failures.INVALID_CREDENTIALS.code -> {
                configManager.logout()
            }
            failure.statusCode == Failures.VERSION_NOT_SUPPORTED.code -> {
                EventBus.getDefault().post(VersionNotSupportedEvent())
                PreferencesStore.getInstance().setUpdateRequired(true)
            }
            else -> Unit
        }
    }

    private suspend fun doLogin2(email: String, password: String) {
        val loginRequest = LoginRequest(email, password, "android", 45)

        logDebug(TAG, "doLogin() $loginRequest")

        // The first lambda receives the Failure. The second receives the logged-in user and hands
        // it to the session manager with the plaintext password.
        loginService.login(loginRequest).either({
            onLoginError(it)
        }, {
            configManager.onUserReceived(it, password)
        })
    }

    private suspend fun loginAndFetchConfig() {

        val email = getSavedEmail()
        val password: String? = passwordStore.getPassword()

        // cached login and password are not there. Just fetch configs
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {

            // An empty string counts the same as a missing credential.
            if (isConfigFetchedRecently()) {
                logDebug(TAG, "Config request not required...")
                return
            }

            logDebug(TAG, "Credentials are empty, just retrieve configs")
            configManager.runSyncInTransaction()
            return
        }

        if (isLoginFresh()) {
            logDebug(TAG, "login not required. Skipping...")
            return
        }

        logDebug(TAG, "Credentials are not empty, do login then get configs")
        // login, then get config is called
        doLogin2(email, password)
    }

    private fun isConfigFetchedRecently(): Boolean {
        val configUpdateTime = PreferencesStore.getInstance().lastSyncConfig
        // For example, a sync 30 minutes ago gives 1_800_000 < 3_600_000, so the fetch is skipped.
        // A stored value of 0 gives a huge difference, so the sync runs.
        return System.currentTimeMillis() - configUpdateTime < configIntervalMillis
    }

    private fun isLoginFresh(): Boolean {
        // lastLogin is compared as the time of the last login, not as an expiry.
        val loginExpiryTime = PreferencesStore.getInstance().lastLogin
        return System.currentTimeMillis() - loginExpiryTime < loginIntervalMillis
    }

    /**
     * The lazy inject resolves on first access, so its use in earlier methods is fine.
     */
    private val configManager: SessionManager by inject()

    private suspend fun getSavedEmail(): String? {
        val result = userRepository.getLocalUser()
        return result?.email
    }

    companion object {

        private val TAG = LoginConfigJobIntentService::class.java.simpleName

        private val loginIntervalMillis: Long = 3_600_000 // 60 mins * 60 seconds * 1000 Millis

        private val configIntervalMillis: Long = 3_600_000 // 60 mins * 60 seconds * 1000 Millis

        /**
         * JobIntentService needs the same job id for every enqueue of this class.
         */
        private var jobId = 1

        fun enqueue() =
            JobIntentService.enqueueWork(
                App.app,
                LoginConfigJobIntentService::class.java, jobId,
                Intent()
            )

    }
}
