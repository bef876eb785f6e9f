/*
 * Manages the sign-in session: it stores an incoming server user together with freshly fetched
 * plans and configuration, re-syncs configuration on demand, and hands logout to LogoutUseCase.
 * Login and sync work runs inside one Room transaction by blocking on coroutines, so every write
 * in the sequence commits or rolls back together. Coroutines launch on Dispatchers.IO with no
 * parent job, so each one is added to coroutineJobs, and close() cancels them and drops the
 * listener. Login success and failure reach the listener on the main thread.
 */
package app.logout

import app.config.data.ConfigurationRepository
import app.credentials.CredentialsStore
import app.ext.ifBothNonNull
import app.ext.logException
import app.ext.logInfo
import app.ext.logWarning
import app.opponent.OpponentPlayerRepository
import app.permission.local.PermissionRepository
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import app.user.UserRepository
import app.usersettings.UserSettingsRepository
import auth.TokenProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import language.LanguageManager
import network.NetworkError
import org.greenrobot.eventbus.EventBus
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.config.ConfigurationData
import ro.cynetor.cards.core.App
import ro.cynetor.cards.persistence.database.AppDatabase
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either
import subscription.local.SubscriptionRepository
import kotlin.coroutines.CoroutineContext

class SessionManager(
    private val appDatabase: AppDatabase,
    private val userRepository: UserRepository,
    private val passwordRepository: CredentialsStore,
    private val userSettingsRepository: UserSettingsRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val planRepository: PlanRepository,
    private val permissionRepository: PermissionRepository,
    private val opponentPlayerRepository: OpponentPlayerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val tokenProvider: TokenProvider,
    private val coroutineJobs: MutableList<Job> = mutableListOf(),
    val logoutHandler: LogoutUseCase
) : CoroutineScope {

    var listener: AuthCallback? = null

    /**
     * Failures are logged as warnings and swallowed, and the Boolean from the sync is discarded,
     * so callers get no signal either way.
     */
    fun runSyncInTransaction() {
        try {
            // the sync is run blocking so that it completes inside the transaction
            appDatabase.runInTransaction(Runnable {
                runBlocking {
                    refreshConfigurationAndSync()
                }
            })
        } catch (e: Exception) {
            logWarning(TAG, e)
        }
    }

    private suspend fun saveConfiguration(configuration: Configuration) {
        configurationRepository.saveConfiguration(configuration)
    }

    /**
     * Returns false only when ifBothNonNull gives null. A network failure in either fetch is
     * thrown instead, which aborts the enclosing transaction.
     */
    private suspend fun refreshConfigurationAndSync(): Boolean {
        val configurationData = fetchConfigurationData() ?: return false

        configurationData.plans?.let {
            planRepository.cachePlans(it)
        }

        configurationData.configurationData?.let {
            saveConfiguration(it)
        }

        // The sync timestamp is written only after both caches are updated.
        AppPreferences.instance.setLastSyncConfig(System.currentTimeMillis())

        return true
    }

    /**
     * The token is saved after the local user record, and the locale is applied last from the
     * stored settings.
     */
    suspend fun saveUserData(user: User) {
        // user settings
        userSettingsRepository.saveSettings(user.userSettings)
        // subscription
        subscriptionRepository.saveSubscription(user.userSettings.subscription)
        // permissions
        permissionRepository.savePermission(user.userSettings.permission)
        // user
        userRepository.saveLocalUser(user)
        // opponent players
        opponentPlayerRepository.saveAll(user.opponentPlayerResults)
        //token
        tokenProvider.saveToken(user.token)
        // set language locally
        val locale = user.userSettings.locale
        LanguageManager
            .getInstance()
            .setLocale(
                locale.languageCode,
                locale.countryCode,
                App.getAppContext()
            )
    }

    /**
     * Plans are fetched before configuration, so a plans failure throws before the configuration
     * request is made.
     */
    private suspend fun fetchConfigurationData(): ConfigurationData? {
        val plans = fetchPlans()
        val configuration = fetchConfiguration()

        return ifBothNonNull(plans, configuration, ::createConfigurationData)
    }

    fun logout() {
        // The job is tracked so that close() can cancel an unfinished logout.
        trackJob(launch {
            logoutHandler.logout()
        })
    }

    fun close() {
        cancelJobs()
        // With the listener cleared, later callbacks inside running coroutines are silently
        // skipped by the safe calls.
        listener = null
    }

    private suspend fun fetchConfiguration(): Configuration? {
        var error: NetworkError? = null
        val configuration = when (val result = configurationRepository.getRemoteConfiguration()) {
            is Either.Left -> {
                error = result.value
                null
            }
            is Either.Right -> result.value
        }
        // A Left result becomes an IllegalStateException carrying the NetworkError text, instead
        // of a null return.
        if (error != null) {
            throw IllegalStateException("Can't retrieve configuration. $error")
        }
        return configuration
    }

    private suspend fun fetchPlans(): List<Plan>? {
        var error: NetworkError? = null
        val plans = when (val result = planRepository.fetchPlans()) {
            is Either.Left -> {
                error = result.value
                null
            }
            is Either.Right -> result.value
        }
        if (error != null) {
            throw IllegalStateException("Can't retrieve plans. $error")
        }
        return plans
    }

    private suspend fun updateUser(user: User) {
        // The Crashlytics user id is set before the listener is told that login succeeded.
        FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
        withContext(Dispatchers.Main) {
            listener?.onLoginSuccess(user)
        }
    }

    private suspend fun logError(exception: Exception) {
        logException(TAG, exception)
        withContext(Dispatchers.Main) {
            // The caught exception is wrapped as a NetworkError so the listener gets the same
            // error type as network failures.
            listener?.onLoginError(NetworkError.ExceptionError(exception))
        }
    }

    fun onUserReceived(user: User, token: String?) {
        logInfo(TAG, "Received user from server: $user")
        trackJob(launch {
            try {
                // If any step throws, the transaction rolls back, the catch below reports it
                // through logError, and LoginEvent is not posted.
                appDatabase.runInTransaction(Runnable {
                    runBlocking {
                        // The password is stored first, so a failed read-back aborts the login
                        // before the sync starts.
                        storePassword(token)
                        AppPreferences.instance.setLastLogin(System.currentTimeMillis())
                        val shouldContinue = refreshConfigurationAndSync()
                        // If the sync returns false, the user is not saved and the listener gets
                        // neither success nor error, yet LoginEvent below is still posted.
                        if (shouldContinue) {
                            saveUserData(user)
                            updateUser(user)
                        }
                    }
                })
                EventBus.getDefault().post(LoginEvent())
            } catch (exception: Exception) {
                logError(exception)
            }
        })
    }

    private fun trackJob(job: Job) {
        coroutineJobs.add(job)
    }

    /**
     * The list is cleared after cancelling, so a later close() does not cancel the same jobs
     * again.
     */
    private fun cancelJobs() {
        coroutineJobs.forEach { job -> job.cancel() }
        coroutineJobs.clear()
    }

    private fun storePassword(password: String?) {
        passwordRepository.setPassword(password)
        val decryptedPassword = passwordRepository.getPassword()
        // The check passes only when the value read back is non-null and equal to the input. A
        // null token therefore always throws, whatever getPassword returns.
        if (decryptedPassword == null || decryptedPassword != password) {
            throw IllegalStateException("Unable to decrypt password.")
        }
    }

    companion object {
        private val TAG = SessionManager::class.java.simpleName

        private fun createConfigurationData(
            plans: List<Plan>,
            configuration: Configuration
        ) = ConfigurationData(plans, configuration)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}
