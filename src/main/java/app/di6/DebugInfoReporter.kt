/*
 * Extends the log export report. It puts the local user's email, premium status and consent status
 * ahead of the text built by LogFileExporter.
 */
package app.di6

import ads.AdsService
import android.app.Application
import app.log.LogFileExporter
import app.log.LogRepository
import app.user.UserRepository
import kotlinx.coroutines.runBlocking
import rank.RankCalculator

internal class DebugInfoReporter(application: Application,
                        logRepository: LogRepository,
                        private val userRepository: UserRepository,
                        val consentConnector: AdsService) : LogFileExporter(application, logRepository) {

    override fun buildReport(userDescription: String): String {

        // If there is no local user, both stay at their defaults, and the report prints "null" and
        // "false".
        var loggedInUserEmail: String? = null
        var premiumUser = false
        // buildReport is not suspending, so the calling thread blocks until getLocalUser returns.
        runBlocking {
            userRepository.getLocalUser()?.let {

                loggedInUserEmail = it.email
                premiumUser = RankCalculator.isRanked(it)
            }
        }

        val report = super.buildReport(userDescription)
        // For example, it gives "User email: a@b\nIs premium: true\n\nPriv. consent: …\n" followed
        // by the base report.
        return "User email: $loggedInUserEmail\nIs premium: $premiumUser\n\nPriv. consent: ${consentConnector.getConsentStatus()}\n$report"
    }
}
