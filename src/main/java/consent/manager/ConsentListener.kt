package consent.manager

/**
 * Told by ConsentAdsManager what the settings screen should offer next.
 */
interface ConsentListener {
    fun onConsentRequired()

    fun onUserMissing()

    fun onUserNotRanked()
}
