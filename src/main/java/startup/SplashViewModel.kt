/*
 * Runs the splash startup sequence. It checks how many locations and plans are stored locally. If
 * that data is incomplete, it downloads locations for three countries, the plans and the remote
 * configuration all at once, then caches them before marking configuration as loaded. A user is
 * emitted only after two gates both pass: the configurationLoaded flag and the delayed refresh
 * task, which is posted at creation and again once configuration is ready. With no network it
 * shows a dialog and waits until the EventBus reports a connection, then resets the gates and
 * starts loading again.
 */
package startup

import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import app.fragment.SettingsViewModel
import app.config.data.ConfigurationRepository
import network.NetworkUtils
import ads.AdsService
import events.RankEvent
import network.NetworkError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.SingleLiveEvent
import app.location3.LocationRepository
import app.ext.logDebug
import app.ext.logWarning
import constants.SplashDialogKind
import events.InitialEvent
import constants.SplashDialogEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import account.isPremiumValid
import app.di4.PurchaseManager
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.network.NetworkStateChange
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either
import timer.DelayedRunnable
import events.AnalyticsEventBuilder.build
import app.user.UserRepository

class SplashViewModel(
    private val intent: Intent? = null,
    private val locationRepository: LocationRepository,
    private val plansRepository: PlanRepository,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserRepository,
    private val consentConnector: AdsService,
    private val revenueCatServiceHandler: PurchaseManager,
    val awaitingInternetConnection: MutableLiveData<Boolean> = MutableLiveData(false),
) : SettingsViewModel() {

    /**
     * Delay in milliseconds before refreshTask runs, used both at startup and after configuration
     * becomes ready.
     */
    private val refreshDelayMillis = 2500L
    /**
     * Makes sure the info notice is posted at most once between resets.
     */
    private var noticeShown = false
    /**
     * Set only by refreshTask. proceedIfDelayElapsed does nothing until it is true.
     */
    private var delayElapsed = false
    /**
     * Set only in awaitConfigurationReady. Until then refreshUser returns without emitting.
     */
    private var configurationLoaded = false
    /**
     * When the timer fires before configuration has loaded, handleConfiguredState reaches
     * refreshUser, which does nothing. The second post from awaitConfigurationReady is what lets
     * the flow continue.
     */
    private val refreshTask: DelayedRunnable = object : DelayedRunnable(refreshDelayMillis) {
        override fun run() {
            delayElapsed = true
            handleConfiguredState()
        }
    }

    val viewEvents = SingleLiveEvent<Any>()
    val messageEvents = SingleLiveEvent<SplashDialogEvent?>()
    val loadingEvents = SingleLiveEvent<SplashDialogEvent>()
    val userEvents = SingleLiveEvent<User?>()

    /**
     * Loading starts first, so the download coroutine runs alongside the first delay that
     * handleIntent starts.
     */
    init {
        startLoadingData()
        handleIntent(intent)
        observeUserForTracking()
    }

    /**
     * Emits the initial view event and starts the first refresh delay. The intent argument is not
     * read.
     */
    private fun handleIntent(intent: Intent?) {
        viewEvents.value = InitialEvent()
        refreshTask.post()
    }

    fun startLoadingData() {
        val startTime = SystemClock.elapsedRealtime()
        // The job goes to addJob. onEvent calls cancelCoroutineJobs before restarting this load.
        addJob(launch {
            val locationCount = locationRepository.count()
            val planCount = plansRepository.getPlanCount()
            logDebug(logTag, "Total local location count: $locationCount, plan size: $planCount")
            // Download only when the locally stored locations or plans are incomplete
            if (locationCount < 744 || planCount != 2) {
                // For example, 744 locations with exactly 2 plans skips the download, while 743
                // locations or 3 plans triggers it.
                if (!NetworkUtils.isOnline(getApplication())) {
                    withContext(Dispatchers.Main) {
                        // LiveData is written on Main. The coroutine then ends, and onEvent
                        // restarts it once the network is back.
                        postLocationCheck()
                        awaitingInternetConnection.value = true
                    }
                    return@launch
                }

                // All five requests start before any await, so they run concurrently. Awaiting
                // them in order only decides when each result is read.
                val romaniaDeferred = async { locationRepository.fetchRemoteLocations(CountryEnum.ROMANIA.id) }
                val hungaryDeferred = async { locationRepository.fetchRemoteLocations(CountryEnum.HUNGARY.id) }
                val germanyDeferred = async { locationRepository.fetchRemoteLocations(CountryEnum.GERMANY.id) }
                val plansDeferred = async { plansRepository.fetchPlans() }
                val configurationDeferred = async { configurationRepository.getRemoteConfiguration() }

                val romania = romaniaDeferred.await()
                val hungary = hungaryDeferred.await()
                val germany = germanyDeferred.await()
                val plans = plansDeferred.await()
                val configuration = configurationDeferred.await()
                // Only a Left whose value, cast to NetworkError, has the version-not-supported
                // status code counts here. Other failures fall through to the empty-list check
                // below.
                val versionNotSupported = configuration.isLeft() &&
                        ((configuration as Either.Left).value as NetworkError).statusCode == Failures.VERSION_NOT_SUPPORTED.code
                // Returns before anything is cleared or saved, so the existing cache stays
                // untouched.
                if (versionNotSupported) {
                    withContext(Dispatchers.Main) { triggerApiVersionDialog() }
                    return@launch
                }

                // A Left result leaves its list empty, which the check below treats as a failure.
                val romaniaLocations = ArrayList<Location>()
                if (romania is Either.Right) {
                    romaniaLocations.addAll(romania.value as List<Location>)
                }
                val hungaryLocations = ArrayList<Location>()
                if (hungary is Either.Right) {
                    hungaryLocations.addAll(hungary.value as List<Location>)
                }
                val germanyLocations = ArrayList<Location>()
                if (germany is Either.Right) {
                    germanyLocations.addAll(germany.value as List<Location>)
                }
                val plansList = ArrayList<Plan>()
                if (plans is Either.Right) {
                    plansList.addAll(plans.value as List<Plan>)
                }
                // A Left result gives null here through the safe cast.
                val configurationData = (configuration as? Either.Right)?.value as Configuration?
                if (romaniaLocations.isEmpty() || hungaryLocations.isEmpty() || germanyLocations.isEmpty() ||
                    plansList.isEmpty() || configurationData == null
                ) {
                    // One empty country list, empty plans or missing configuration aborts the
                    // whole update. Nothing is written, so the cache is never partly replaced.
                    reportConfigurationError()
                    return@launch
                }
                updateLocationsAndPlans(
                    romaniaLocations,
                    hungaryLocations,
                    germanyLocations,
                    plansList,
                    configurationData
                )
                logDebug(
                    logTag,
                    "Total locations received: ${romaniaLocations.size + hungaryLocations.size + germanyLocations.size}"
                )
                logDebug(logTag, "Total plans size: ${plansList.size}")
                logDebug(logTag, "Configuration finished in: ${SystemClock.elapsedRealtime() - startTime} ms")
                // Both branches end here. When local data is complete, no remote configuration is
                // fetched.
                awaitConfigurationReady()
            } else {
                awaitConfigurationReady()
            }
        })
    }

    /**
     * Reads the local user once off the main thread, then calls action on Main. It does not keep
     * observing.
     */
    fun observeUser(action: (User?) -> Unit) {
        launch {
            val user = userRepository.getLocalUser()

            withContext(Dispatchers.Main) {
                action(user)
            }
        }
    }

    fun observeUserForTracking() {
        observeUser {
            // A user with valid premium reports "premium". Anyone else, including a null user,
            // reports the lowercased name of the consent status.
            val value = if (it != null && it.isPremiumValid) "premium" else consentConnector.getConsentStatus()
                .name.lowercase()
            analytics.logEventWithData(
                "DailyActivity",
                build(this, "value" to value)
            )
        }
    }

    fun postMessage(messageId: Int) {
        messageEvents.value = SplashDialogEvent.create(messageId)
    }

    /**
     * Calls made before configuration has loaded are dropped, not queued.
     */
    fun refreshUser() {
        if (!configurationLoaded) return
        launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) {
                userEvents.value = user
            }
        }
    }

    /**
     * Skips the delay gate, but refreshUser still needs configuration to be loaded.
     */
    fun proceed() {
        refreshUser()
    }

    /**
     * Emits only after refreshTask has run at least once since the last reset.
     */
    fun proceedIfDelayElapsed() {
        if (!delayElapsed) return
        refreshUser()
    }

    private suspend fun updateLocationsAndPlans(
        romaniaLocations: List<Location>,
        hungaryLocations: List<Location>,
        germanyLocations: List<Location>,
        plans: List<Plan>,
        configuration: Configuration,
    ) {
        // The cache is cleared before the countries are saved one after another, then plans and
        // configuration are written.
        locationRepository.clearCache()
        saveLocations(CountryEnum.ROMANIA.id, romaniaLocations)
        saveLocations(CountryEnum.HUNGARY.id, hungaryLocations)
        saveLocations(CountryEnum.GERMANY.id, germanyLocations)
        plansRepository.cachePlans(plans)
        configurationRepository.saveConfiguration(configuration)
    }

    suspend fun saveLocations(countryId: Int, locations: List<Location>) {
        locationRepository.saveLocations(countryId, locations)
    }

    /**
     * Everything runs on Main. The flag is set before refreshTask is posted again, so when that
     * run reaches refreshUser, it passes the guard.
     */
    private suspend fun awaitConfigurationReady() {
        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            configurationLoaded = true
            revenueCatServiceHandler.fetchProducts()

            refreshTask.post()
        }
    }

    private fun postLocationCheck() {
        messageEvents.value = SplashDialogEvent.create(SplashDialogKind.SECOND)
    }

    /**
     * While the info-dialog preference is on, the notice is posted once and the user is not
     * refreshed here. The user must then come from proceed or proceedIfDelayElapsed.
     */
    private fun handleConfiguredState() {
        if (AppPreferences.getInstance().isShowInfoDialog) {
            if (!noticeShown) {
                postNotice()
            }
            noticeShown = true
            return
        }
        refreshUser()
    }

    fun postNotice() {
        postMessage(SplashDialogKind.FIRST)
    }

    /**
     * Shows a generic load error dialog after dismissing progress. No retry is scheduled.
     */
    private suspend fun reportConfigurationError() {
        logWarning(logTag, "Can't retrieve locations")

        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            onShowSweetDialogLiveData.value = RankEvent(
                ro.cynetor.cards.R.string.txt_error,
                ro.cynetor.cards.R.string.error_load_configuration,
                1,
                DialogDismissAction.NORMAL,
            )
        }
    }

    /**
     * Clears all three gates so that a restarted load runs the full sequence again.
     */
    private fun resetState() {
        delayElapsed = false
        configurationLoaded = false
        noticeShown = false
    }

    /**
     * Cancels the pending timer so it cannot run handleConfiguredState after the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        refreshTask.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(networkStateChange: NetworkStateChange) {
        logDebug(logTag, "Network state changed, connected: ${networkStateChange.isConnected}")
        // Acts only when a connection comes back while the offline wait is active. Later
        // connectivity events while loading are ignored because the flag is cleared first.
        if (networkStateChange.isConnected && awaitingInternetConnection.value == true) {
            // Cancels any leftover jobs before the fresh load, and resets the flags before
            // starting it. The refresh timer is posted again only by awaitConfigurationReady.
            cancelCoroutineJobs()
            resetState()
            awaitingInternetConnection.value = false
            startLoadingData()
        }
    }

    companion object {
        private val logTag = SplashViewModel::class.java.simpleName
    }
}
