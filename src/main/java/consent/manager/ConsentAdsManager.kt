/*
 * Runs user and consent checks off the main thread and reports what they find to one listener.
 * Each public check reads the local user in a job launched on the IO dispatcher, then passes it to
 * a private handler on the main thread. That handler may call onConsentRequired, onUserMissing or
 * onUserNotRanked on the listener. Launched jobs are kept so cancelJobs can stop them and detach
 * the listener.
 */
package consent.manager

import ads.AdsService
import app.consent.ConsentPolicy
import app.user.UserRepository
import com.jalralor.ads.PrivateConsentStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rank.RankCalculator
import ro.cynetor.cards.user.User
import kotlin.coroutines.CoroutineContext

class ConsentAdsManager(
    private val requireConsent: Boolean,
    private val userRepository: UserRepository,
    private val consentChecker: ConsentPolicy,
    private val consentConnector: AdsService
) : CoroutineScope {
    companion object {
        private val TAG = ConsentAdsManager::class.java.simpleName
    }

    /**
     * Any launch from this class runs on IO unless it switches context, as launchWithUser does for
     * its callback.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    var listener: ConsentListener? = null
    /**
     * Holds each job that launchWithUser starts so cancelJobs can cancel them; cancelling a job
     * that has already finished has no effect.
     */
    private val jobs = mutableListOf<Job>()

    fun cancelJobs() {
        jobs.forEach {
            it.cancel()
        }

        // Handlers that still run after this see a null listener, and every listener call is made
        // with ?., so they do nothing.
        listener = null
    }

    private fun launchWithUser(clickListener: (User?) -> Unit) {
        jobs.add(
            launch {
                // The user is read inside the job, then the callback runs on the main thread.
                val user = userRepository.getLocalUser()

                withContext(Dispatchers.Main) {
                    clickListener(user)
                }
            }
        )
    }

    fun checkUnknownConsent() {
        launchWithUser {
            onUnknownConsent(it)
        }
    }

    fun checkConsentGranted() {
        launchWithUser {
            onConsentGranted(it)
        }
    }

    fun checkUserState() {
        launchWithUser {
            onUserStateChanged(it)
        }
    }

    /**
     * The consent screen's "pay for ad-free" choice: a guest is asked to sign in, a signed-in
     * user who is not ranked is sent to the premium offer.
     */
    fun onResultSuccess() = checkUserState()

    private fun onUnknownConsent(user: User?) {
        // A null user never counts as ranked, so a guest is still checked whenever consent is
        // required.
        if (!requireConsent || (user?.let { RankCalculator.isRanked(it) } == true)) {
            return
        }

        val consentStatus = consentConnector.getConsentStatus()
        if (consentStatus == PrivateConsentStatus.UNKNOWN) {
            listener?.onConsentRequired()
        }
    }

    private fun onConsentGranted(user: User?) {
        if (!shouldAskConsent(user)) {
            return
        }

        consentChecker.markRequested()
        listener?.onConsentRequired()
    }

    private fun shouldAskConsent(user: User?): Boolean = consentChecker.shouldShowConsent(user)

    private fun onUserStateChanged(user: User?) {
        when {
            user == null -> listener?.onUserMissing()
            !RankCalculator.isRanked(user) -> listener?.onUserNotRanked()
            else -> {}
        }
    }
}
