package app.consent

import ro.cynetor.cards.user.User

/**
 * When to ask the user for ad-privacy consent. The short names are the ones the screens use.
 */
interface ConsentPolicy {
    fun shouldShowConsent(user: User?): Boolean

    fun isConsentExpired(): Boolean

    fun resetConsentTimer()

    fun needsConsent(): Boolean = shouldShowConsent(null)

    fun markConsentShown() = resetConsentTimer()

    fun markRequested() = resetConsentTimer()
}
