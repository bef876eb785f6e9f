/*
 * Bootstraps the Android application process. attachBaseContext applies the locale before anything
 * else runs. onCreate then sets the static instance, prepares preferences and stored key material,
 * installs the crash handler, starts Koin and registers for EventBus events, and finally runs ads,
 * logging, install tracking, migration and sync. Every `by inject()` field is a lazy Koin lookup,
 * so it can only be read after registerGivenModules has started Koin. Ad setup runs as an IO
 * coroutine and is retried whenever a ConsentChanged event arrives.
 */
package ro.cynetor.cards.core

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import analytics.AnalyticsTracker
import app.consent.ConsentChanged
import context.ContextHolder
import debug.DebugLogger
import game.GameLog
import app.game.SoundManager
import app.di4.PurchaseManager
import helper.AppHelper
import app.lifecycle.ApplicationStateHandler
import app.lifecycle.StateEventSubscriber
import locale.LocaleContextProvider
import locale.LocaleHelper
import app.logout.SessionManager
import app.log.LogConfig
import app.log.LogRepository
import app.migration.AppMigrator
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import rank.RankCalculator
import auth.TokenProvider
import app.di2.ModuleRegistry
import app.ext.logDebug
import app.util.CrashLogHandler
import util.LogQueue
import app.util.ResponseFactory
import app.user.UserRepository
import security.RandomGenerator
import ads.AdsService
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.jalralor.ads.PrivateConsentStatus
import language.LocaleDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ads.AdsReadyEvent
import ads.FlagHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import purchase.PurchaseRepository
import ro.cynetor.cards.user.User
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class App @JvmOverloads constructor(
    private val localeContextProvider: LocaleContextProvider = LocaleContextProvider()
): MultiDexApplication(), CoroutineScope {

    private var appHelper: AppHelper? = null
    /**
     * Stays 0 until loadSpeedFactor runs during onCreate.
     */
    var speedFactor: Float = 0f
        private set
    /**
     * Receives entries from onCreate, logMessage and logEntry.
     */
    val logQueue = LogQueue(150)

    /**
     * The whole scope context is Dispatchers.IO with no Job, so every launch from App runs on the
     * IO pool and nothing cancels it.
     */
    private val coroutineScope: CoroutineContext = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = coroutineScope

    fun prepareTokens() {
        initTokens()
    }

    // Generates and stores a random encryption key and IV when none is stored yet
    fun initTokens() {
        if (TextUtils.isEmpty(AppPreferences.instance.getPassword())) {
            val randomStr = RandomGenerator.randomString(16)
            AppPreferences.instance.setPasswordEncKey(Base64.encodeToString(randomStr.toByteArray(Charsets.UTF_8), 0))
            AppPreferences.instance.setPasswordIv(Base64.encodeToString(RandomGenerator.randomString(16).toByteArray(Charsets.UTF_8), 0))
        }

    }

    /**
     * Reads the injected syncManager, so it needs Koin to be started first. It runs sync before
     * refresh.
     */
    fun startSync() {
        syncManager.sync()
        syncManager.refresh()
    }

    /**
     * Runs before onCreate. The locale is set on the raw base context before the wrapped context
     * is handed to super.
     */
    override fun attachBaseContext(base: Context) {
        LocaleHelper.instance.setLocale(base, Locale.getDefault(),
        LocaleDefaults.language, LocaleDefaults.country)
        super.attachBaseContext(localeContextProvider.wrap(base))
        MultiDex.install(this)
    }

    /**
     * Uses the companion `app` and the injected logConfig, so it needs both instance and Koin to
     * be set up first.
     */
    fun configureCrashLogging() {
        DebugLogger.instance.setLoggingEnabled(false)
        DebugLogger.instance.setAppName("Cruce")
        LogConfig.instance.also {
            it.application = app
            it.enabled = true
            it.filePrefix = "cruce_logs"
            it.logRepository = logConfig
        }
    }

    override fun onCreate() {
        super.onCreate()

        logDebug(TAG, "onCreate()")

        // Must come first, because the companion `app`, getAppContext and AppHelper(app) below all
        // read this lateinit field.
        instance = this

        AppPreferences.instance.initPreferences(this)
        // Runs after initPreferences because initTokens reads and writes AppPreferences.
        prepareTokens()
        appHelper = AppHelper(app)

        ContextHolder.instance.init(this)
        logQueue.push(ResponseFactory.createWithDefaultCode("app onCreate()"))

        // Replaces the default handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler())

        // Koin starts here, and every injected property below this call resolves lazily through
        // it.
        registerGivenModules()
        EventBus.getDefault().register(this)

        // This is the first read of an injected field, so it relies on the Koin start above.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        initializer.register()

        SoundManager.instance.init(this)

        appPrefs.initialize()

        logDebug(TAG, "Locale is: ${Locale.getDefault()}")

        // Only launches the coroutine and returns at once, so ads may become ready after onCreate
        // ends.
        initAds()

        configureCrashLogging()

        recordInstallTime()

        loadSpeedFactor()

        trackFreshInstall()

        // Migration runs before sync, so sync sees migrated state.
        sessionManager.migrateIfNeeded()

        startSync()
    }

    /**
     * EventBus calls this on each ConsentChanged post. initAds itself skips the work when consent
     * is still unknown or ads are already enabled.
     */
    @Subscribe
    fun onEvent(consentChanged: ConsentChanged) {
        initAds()
    }

    fun logMessage(message: String) {
        logQueue.push(ResponseFactory.createWithDefaultCode(
            data = message))
    }

    fun logEntry(log: GameLog) {
        logQueue.push(log)
    }

    fun recordInstallTime() {
        if (AppPreferences.instance.firstAppLaunch == null) {
            AppPreferences.instance.setFirstAppLaunch(System.currentTimeMillis())
        }
    }

    fun loadSpeedFactor() {
        // Maps the stored speed setting to a multiplier. For example, speed 3 gives 0.7f, while 0
        // or any unlisted value falls back to 1f, the same as 2.
        when (AppPreferences.instance.speed) {
            1 -> speedFactor = 1.3f
            2 -> speedFactor = 1f
            3 -> speedFactor = 0.7f
            4 -> speedFactor = 0.25f
            else -> speedFactor = 1f
        }
        logDebug(TAG, "loadSpeedFactor() speed is: $speedFactor")
    }

    fun trackFreshInstall() {
        // A nonzero lastVersionRun means an earlier version has run, so no fresh-install event is
        // sent.
        if (AppPreferences.instance.lastVersionRun != 0) {
            return
        }
        analytics.trackEvent("FreshInstall")
    }

    /**
     * Initializes the Mobile Ads SDK once the consent status is known, unless it was already
     * initialized or the local user is ranked.
     */
    fun initAds() {
        launch {
            // Returning early is safe because a later ConsentChanged event calls initAds again.
            if (appPrefs.getConsentStatus() == PrivateConsentStatus.UNKNOWN) {
                return@launch
            }
            if (FlagHolder.getInstance().isEnabled) {
                return@launch
            }

            val user: User? = userRepository.getLocalUser()
            if (user != null && RankCalculator.isRanked(user)) {
                return@launch
            }

            // Initialize the Mobile Ads SDK.
            MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
                .build())
            // The completion callback sets the flag that blocks later runs, then posts
            // AdsReadyEvent so subscribers can start loading ads.
            MobileAds.initialize(this@App) {
                logDebug(TAG, "[------------- ADMOB ----------------]")

                FlagHolder.getInstance().isEnabled = true
                EventBus.getDefault().post(AdsReadyEvent())

                logDebug(TAG, "[------------- ADMOB ----------------]")
            }
        }
    }

    fun registerGivenModules() {
        // Koin can be started only once per process, so this must run only from onCreate.
        startKoin { configureKoin(this) }
    }

    val lifecycleObserver: ApplicationStateHandler by inject()

    private val settingsStore: PlanRepository by inject()


    private val userStore: TokenProvider by inject()

    private val userRepository: UserRepository by inject()


    private val configStore: SessionManager by inject()


    private val remoteConfig: PurchaseRepository by inject()


    internal val logConfig: LogRepository by inject()


    private val analytics: AnalyticsTracker by inject()


    val initializer: StateEventSubscriber by inject()


    private val appPrefs: AdsService by inject()

    val sessionManager: AppMigrator by inject()

    val syncManager: PurchaseManager by inject()

    companion object {

        // Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
        lateinit var instance: App
            private set

        private val TAG: String = App::class.java.simpleName

        val app: App
            get() = instance

        fun getAppContext(): Context = instance

        // androidContext(app) needs instance to be set already, which onCreate does before
        // registerGivenModules. hostnameMap is exposed to modules as Koin properties.
        fun configureKoin(bootstrap: KoinApplication) {

            bootstrap.androidLogger()

            bootstrap.androidContext(app)

            bootstrap.modules(ModuleRegistry.allModules)

            bootstrap.properties(ModuleRegistry.hostnameMap)
        }
    }
}
