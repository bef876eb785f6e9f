/*
 * Once the base splash activity hands over the user, this screen either runs a consent flow or
 * opens the game straight away. Consent runs only when the policy asks for it and the user is
 * missing or unranked. The result goes to the handler, and the game opens afterwards.
 */
package ro.cynetor.cards.screens.splash

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.consent.ConsentLauncher
import app.consent.ConsentPolicy
import app.consent.ConsentResultHandler
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import rank.RankCalculator
import ro.cynetor.cards.game.game.ActivityGame
import ro.cynetor.cards.user.User

/**
 * Activity pentru ecranul de splash
 */
class GoogleSplashScreen : ActivitySplash() {

    val consentManager: ConsentPolicy by inject<ConsentPolicy>()
    private val resultHandler: ConsentResultHandler by inject<ConsentResultHandler> { parametersOf("splash", false) }
    private val signInLauncher: ConsentLauncher by inject<ConsentLauncher> { parametersOf(false) }

    // The game is opened once the result has been handled, whatever its outcome
    private val signInResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            resultHandler.handleResult(result,
                onUpgrade = {
                },
                onNewConsent = {
                })
            openGame()
        }

    override fun onUserReceived(user: User?) {

        // Both conditions must hold, so a ranked user skips consent even when the policy still
        // wants it. A null user counts as unranked.
        if(consentManager.needsConsent() && (user == null || !RankCalculator.isRanked(user)))
        {
            consentManager.markConsentShown()
            signInLauncher.startConsent("splash", this, signInResultLauncher)
        }
        else
        {
            openGame()
        }
    }

    fun openGame(){
        startActivity(Intent(this, ActivityGame::class.java))
        // Finishing removes the splash, so pressing Back in the game does not return here.
        finish()
    }

    companion object

}
