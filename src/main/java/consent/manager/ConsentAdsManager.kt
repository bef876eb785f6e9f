package consent.manager

import ads.AdsService
import app.consent.ConsentPolicy
import app.user.UserRepository2
import com.jalralor.ads.PrivateConsentStatus
import fc.a1_2
import fc.g_2
import fc.l0_2
import fc.w1_2
import rank.RankCalculator
import ro.cynetor.cards.user.User
import z8.i_2

class ConsentAdsManager(
    private val requireConsent: Boolean,
    private val userRepository: UserRepository2,
    private val consentChecker: ConsentPolicy,
    private val consentConnector: AdsService
) : l0_2 {
    companion object {
        private val TAG = ConsentAdsManager::class.java.simpleName
    }

    override fun k(): i_2 = a1_2.b()

    var listener: ConsentListener? = null
    /**
     * Holds every launched job so cancelJobs can cancel them all.
     */
    private val jobs = mutableListOf<w1_2>()

    fun cancelJobs() {
        jobs.forEach {
            it.cancel()
        }

        // Dropping the listener means a callback that still runs reaches nobody.
        listener = null
    }

    private fun launchWithUser(clickListener: (User?) -> Unit) {
        jobs.add(
            g_2.d(this) {
                // The user is read inside the job, then the callback runs in a1_2.c().
                val user = userRepository.getLocalUser()

                g_2.g(a1_2.c()) {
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

    private fun onUnknownConsent(user: User?) {
        // Exit when consent is not required or the user is ranked; a null user is checked further.
        if (!requireConsent || (user?.let { RankCalculator.isRanked(it) } == true)) {
            return
        }

        val consentStatus = consentConnector.getConsentStatus()
        // Only UNKNOWN prompts; any recorded status does not.
        if (consentStatus == PrivateConsentStatus.UNKNOWN) {
            listener?.onConsentRequired()
        }
    }

    private fun onConsentGranted(user: User?) {
        if (!hasValidConsent(user)) {
            return
        }

        // The request is recorded before the listener is told.
        consentChecker.markRequested()
        listener?.onConsentRequired()
    }

    private fun hasValidConsent(user: User?): Boolean = consentChecker.isConsentValid(user)

    private fun onUserStateChanged(user: User?) {
        when {
            // A null user is reported before any rank check; ranked users get no callback.
            user == null -> listener?.onUserMissing()
            !RankCalculator.isRanked(user) -> listener?.onUserNotRanked()
            else -> {}
        }
    }
}
