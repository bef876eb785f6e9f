/*
 * Decides whether the consent prompt is due, using stored launch, check and game-count values plus
 * the SDK's current status.
 */
package app.consent

import ads.AdsService
import app.prefs.AppPreferences
import com.jalralor.ads.PrivateConsentStatus
import events.ConsentTiming
import rank.RankCalculator
import ro.cynetor.cards.user.User

class DefaultConsentPolicy(
    private val consentConnector: AdsService,
) : ConsentPolicy {

    /**
     * All five checks must pass. && stops at the first false, so later checks, including the SDK
     * status query, can be skipped.
     */
    override fun shouldShowConsent(user: User?): Boolean {
        return !isPaidUser(user) &&
                isStatusUnknown() &&
                isShowLimitReached() &&
                isConsentExpired() &&
                isCooldownElapsed()
    }

    override fun isConsentExpired(): Boolean {
        // If no first launch is stored, consent never counts as expired.
        val firstAppLaunch = AppPreferences.getInstance().firstAppLaunch ?: return false
        return System.currentTimeMillis() - firstAppLaunch.toLong() >= ConsentTiming.expiryMillis()
    }

    override fun resetConsentTimer() {
        // Stores a new last-check time, which restarts the cooldown that isCooldownElapsed
        // measures.
        AppPreferences.getInstance().setConsentLastTimeCheck()
    }

    private fun isShowLimitReached(): Boolean {
        // The comparison is strict: with a limit of 5, the sixth game is the first to pass.
        return AppPreferences.getInstance().gameCount > ConsentTiming.showLimit()
    }

    private fun isCooldownElapsed(): Boolean {
        // If the check was never recorded, the cooldown counts as elapsed.
        val lastTime = AppPreferences.getInstance().consentLastTimeCheck ?: return true
        return System.currentTimeMillis() - lastTime.toLong() >= ConsentTiming.cooldownMillis()
    }

    private fun isPaidUser(user: User?): Boolean {
        // A null user counts as unranked and therefore not paid.
        return user?.let { RankCalculator.isRanked(it) } ?: false
    }

    private fun isStatusUnknown(): Boolean {
        return consentConnector.getConsentStatus() == PrivateConsentStatus.UNKNOWN
    }
}
