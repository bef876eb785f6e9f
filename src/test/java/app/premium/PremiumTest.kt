/*
 * Signs a user in on the test server, opens the game screen and posts an UPGRADE dialog event,
 * then follows the premium dialog's button to My Profile. The steps depend on idling. The dialog
 * is found by tag once shown, and its signed-in layout must be visible before the click. The
 * dismissal must finish before the started activity is read.
 */
package app.premium

import android.view.View
import app.prefs.AppPreferences
import gameui.DialogEvent
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.game.game.ActivityGame
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

/** The game's upgrade dialog sends a signed-in user to the premium offer on My Profile. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PremiumTest {
    companion object {
        /**
         * The server is started once for the class and shared by its tests.
         */
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun seePremiumOpensTheOffer() {
        ServerSession.register("premium@example.com")
        val game = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        AppPreferences.getInstance().setShowInfoDialog(false)
        game.gameViewModel.navigationEvent.value = DialogEvent.create(DialogEvent.UPGRADE)
        var dialog: PremiumDialogFragment? = null
        // The fragment is looked up again on each pass, since it does not exist until the event is
        // handled.
        ServerSession.idleUntil {
            dialog = game.supportFragmentManager.findFragmentByTag(PremiumDialogFragment.TAG) as PremiumDialogFragment?
            dialog?.view?.findViewById<View>(R.id.cl_with_auth)?.visibility == View.VISIBLE
        }

        dialog!!.requireView().findViewById<View>(R.id.btn_see_premium)!!.performClick()
        ServerSession.idleUntil { !dialog!!.isAdded }
        val offer = shadowOf(game).nextStartedActivity
        assertEquals(ActivityMyProfile::class.java.name, offer.component!!.className)
        assertTrue(offer.getBooleanExtra("KEY_SCROLL_TO_PREMIUM_VIEWS", false))

        // Building the profile from the offer intent passes the scroll extra on; the test ends
        // once the upgrade button exists.
        val profile = Robolectric.buildActivity(ActivityMyProfile::class.java, offer).setup().visible().get()
        ServerSession.idleUntil { profile.findViewById<View>(R.id.btn_upgrade_premium) != null }
    }
}
