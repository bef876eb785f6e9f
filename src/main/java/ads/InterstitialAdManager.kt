/*
 * Loads, holds and shows one interstitial ad through Google Mobile Ads, skipping ranked users,
 * unknown consent and offline states. onStart registers for event-bus events and reads the local
 * user on IO, then on the main thread stores it and schedules a load. The interstitialAd and
 * loading fields gate loadAd, so no new request starts while an ad is held or one is in flight.
 * Load callbacks clear or set these fields; dismissal or a show failure drops the ad and asks for
 * another. dispose cancels the tasks and the job, drops the activity and unregisters.
 */
package ads

import analytics.AnalyticsTracker
import android.app.Activity
import app.consent.ConsentChanged
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.logInfo
import app.ext.logMessage
import app.ext.registerEventBus
import app.ext.unregisterEventBus
import app.logout.LoginEvent as AuthEvent
import app.logout.LogoutEvent
import app.user.UserRepository
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jalralor.ads.PrivateConsentStatus
import network.NetworkUtils as NetworkUtilsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.AnalyticsEventBuilder
import rank.RankCalculator
import ro.cynetor.cards.network.NetworkStateChange
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.user.User
import timer.DelayedRunnable

class InterstitialAdManager(
    private var activity: Activity?,
    private val _interstitialAdId: String,
    private val analytics: AnalyticsTracker,
    private val userRepository: UserRepository,
    private val consentConnector: AdsService,
) {
    /**
     * Stays null until fetchUser finishes; while null, isPremiumUser is false, so ads may load.
     */
    private var user: User? = null

    /**
     * Calls scheduleLoad instead of loadAd, so retries also pass through loadTask and its guards.
     */
    private val retryTask = object : DelayedRunnable(10000L) {
        override fun run() {
            scheduleLoad()
        }
    }

    private val loadTask = object : DelayedRunnable() {
        override fun run() {
            loadAd()
        }
    }

    private var interstitialAd: InterstitialAd? = null
    /**
     * Shared by load failures and show failures; reset on a successful load, on a network change,
     * or once the cap is reached.
     */
    private var retryCount = 0
    private var loading = false
    private var loadJob: Job? = null

    /**
     * True only when a user is loaded and RankCalculator.isRanked returns true for it.
     */
    private val isPremiumUser: Boolean
        get() = user?.run(RankCalculator::isRanked) == true

    private val tag get() = "Advert"

    fun getInterstitialAdId(): String = _interstitialAdId

    fun onStart() {
        registerEventBus()
        fetchUser()
    }

    private fun fetchUser() {
        // Each call overwrites loadJob, so dispose cancels only the latest fetch; the user is
        // stored on Main, the thread the event handlers use.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) {
                this@InterstitialAdManager.user = user
                scheduleLoad()
            }
        }
    }

    fun scheduleLoad() = loadTask.schedule()

    private fun loadAd() {
        // Every early return here and below ends without rescheduling; a later event, dismissal or
        // retry must call scheduleLoad again.
        if (interstitialAd != null || isPremiumUser || loading) {
            return
        }

        val consentStatus = consentConnector.getConsentStatus()
        if (consentStatus == PrivateConsentStatus.UNKNOWN) {
            return
        }

        // A null activity, as after dispose, stops any stray scheduled load.
        val act = activity ?: return
        if (!NetworkUtilsProvider.isOnline(act)) {
            return
        }

        val adRequest = AdRequest.Builder().build()
        // Set before the request and cleared only in onAdLoaded or clearState, so a second loadAd
        // during the request returns early.
        loading = true
        InterstitialAd.load(
            act,
            _interstitialAdId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    setAd(interstitialAd)
                    trackEvent("AdvertAdLoaded")
                    loading = false
                    retryCount = 0
                }

                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    logInfo(tag, "onAdFailedToLoad -> $loadError")
                    trackLoadFailed(loadError.code)
                    clearState()
                    retryLoad()
                }
            })
        // Logged as soon as the request is issued, not when it completes, and records the consent
        // status the request was made under.
        trackLoad(consentStatus)
    }

    /**
     * The callbacks clear interstitialAd on dismiss or show failure, which is what lets loadAd's
     * first guard pass again.
     */
    private fun setAd(ad: InterstitialAd?) {
        interstitialAd = ad
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                trackEvent("AdvertAdClicked")
            }

            override fun onAdDismissedFullScreenContent() {
                trackEvent("AdvertAdDismissed")
                interstitialAd = null
                scheduleLoad()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                trackShowFailed(adError.code)
                interstitialAd = null
                retryLoad()
            }

            override fun onAdImpression() {
                trackEvent("AdvertImpression")
            }

            override fun onAdShowedFullScreenContent() {
                trackEvent("AdvertShowedFullScreen")
            }
        }
    }

    private fun trackLoad(status: PrivateConsentStatus) {
        val params = AnalyticsEventBuilder.build(this, "consent_status" to status.name)
        analytics.logEvent("AdvertLoad", params)
    }

    private fun trackLoadFailed(code: Int) {
        val params = AnalyticsEventBuilder.build(this, "error_code" to errorMessage(code))
        analytics.logEvent("AdvertAdFailed", params)
    }

    private fun trackEvent(event: String) {
        analytics.logEvent(event)
    }

    private fun clearState() {
        interstitialAd = null
        loading = false
    }

    // Retries up to 10 times, then resets the counter without scheduling.
    private fun retryLoad() {
        // Postfix increment compares the old value: counts 0 to 9 schedule a retry, so ten retries
        // run; on the eleventh failure the count is 10 and is reset to 0.
        if (retryCount++ < 10) {
            retryTask.schedule()
        } else {
            retryCount = 0
        }
    }

    private fun errorMessage(code: Int): String {
        // Codes 0 to 3 get fixed labels; any other code is kept as text, e.g. 7 gives "unknown:
        // #7".
        return when (code) {
            0 -> "internal error"
            1 -> "invalid request"
            2 -> "network error"
            3 -> "no fill"
            else -> "unknown: #$code"
        }
    }

    private fun trackShowFailed(code: Int) {
        val params = AnalyticsEventBuilder.build(this, "error_code" to errorMessage(code))
        analytics.logEvent("AdvertShowFailed", params)
    }

    private fun showAd(ad: InterstitialAd, act: Activity) {
        // Rank is checked again at show time because the user can change after the ad was loaded.
        if (isPremiumUser) {
            return
        }
        trackEvent("AdvertShow")
        ad.show(act)
    }

    fun showWhenReady() {
        ifBothNonNull(interstitialAd, activity, ::showAd)
    }

    fun dispose() {
        logMessage("dispose()")
        activity = null
        loadJob?.cancel()
        user = null
        retryTask.cancel()
        loadTask.cancel()
        interstitialAd = null
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        @Suppress("UNUSED_PARAMETER")
        networkStateChange: NetworkStateChange,
    ) {
        // Resetting the count lets retries start again after the cap was hit; the event's content
        // is not read.
        retryCount = 0
        scheduleLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlanChanged(@Suppress("UNUSED_PARAMETER")newPlan: Plan) {
        // A plan change can change the user's rank, so the user is read again; fetchUser ends with
        // scheduleLoad.
        logDebug(tag, "ON PLAN CHANGED")
        fetchUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        @Suppress("UNUSED_PARAMETER")event: ConsentChanged,
    ) {
        scheduleLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        @Suppress("UNUSED_PARAMETER")onAuth: AuthEvent
    ) {
        fetchUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        @Suppress("UNUSED_PARAMETER")onLogout: LogoutEvent
    ) {
        logDebug(tag, "ON LOGOUT !")
        fetchUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        @Suppress("UNUSED_PARAMETER") event: AdEvent
    ) {
        scheduleLoad()
    }

    companion object
}
