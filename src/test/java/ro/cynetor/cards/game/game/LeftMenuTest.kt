/*
 * Each test starts the app through ServerSession, builds ActivityGame with Robolectric and finds
 * the fragment in fl_left_menu. It taps a view and reads the intent of the activity that tap
 * started. start() must run before click(), because click() reads the lateinit activity that
 * start() assigns. Koin is stopped after every test, so each setUp begins with no global context
 * left over.
 */
package ro.cynetor.cards.game.game

import account.AccountFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import app.premium.PremiumDialogFragment
import app.util.ActionThrottle
import gameui.DialogEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.about.ui.ActivityAbout
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.auth.ui.SignUpFragment
import ro.cynetor.cards.leaderboards.general.ui.ActivityLeaderboard
import ro.cynetor.cards.settings.ActivitySettings
import ro.cynetor.cards.locale.Locale
import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.permissions.Permission
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.subscriptions.Subscription
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import ro.cynetor.cards.usersettings.UserSettings
import java.time.Duration
import ro.cynetor.cards.user.ServerSession

/** ActivityGame's ways out: the left menu (AccountFragment in its drawer) and the upgrade dialog open the screens they name. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LeftMenuTest {
    @Before
    fun setUp() {
        ServerSession.startApp()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Advancing the main looper clock by 500 ms also runs delayed tasks due within that span, not
     * only tasks that are already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private lateinit var activity: ActivityGame

    private fun start(): View {
        activity = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        idle()
        // The !! fails the test at once if the drawer container holds no fragment or that fragment
        // has no view yet.
        return activity.supportFragmentManager.findFragmentById(R.id.fl_left_menu)!!.requireView()
    }

    private fun click(view: View): Intent {
        // Zeroing the shared throttle's last time lets each tap count, even when taps follow each
        // other within the same test.
        ActionThrottle.instance.lastAcquiredMillis = 0 // clicks share one throttle
        view.performClick()
        idle()
        // nextStartedActivity returns null when the tap started nothing, so the callers'
        // component!! then fails the test.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun menuItemsOpenLeaderboardSettingsAndAbout() {
        val menu = start()
        assertEquals(ActivityLeaderboard::class.java.name, click(menu.requireViewById(R.id.tv_menu_item2)).component!!.className)
        // After setCurrentByType(1), the settings intent checked below is expected to carry
        // KEY_IS_GAME_IN_PROGRESS as true.
        activity.gameViewModel.gameState.setCurrentByType(1)
        val settings = click(menu.requireViewById(R.id.tv_menu_item3))
        assertEquals(ActivitySettings::class.java.name, settings.component!!.className)
        assertTrue(settings.getBooleanExtra("KEY_IS_GAME_IN_PROGRESS", false))
        assertEquals(ActivityAbout::class.java.name, click(menu.requireViewById(R.id.tv_menu_item4)).component!!.className)
    }

    @Test
    fun accountOpensSignInForAGuestAndMyProfileWhenSignedIn() {
        val menu = start()
        // No user has been set yet, so the account item sends the guest to ActivityAuth.
        assertEquals(ActivityAuth::class.java.name, click(menu.requireViewById(R.id.tv_my_account)).component!!.className)

        val plan = Plan(1, "Free", 0, "EUR", BillingPeriod.LIFETIME, "free", true, true, true)
        val settings = UserSettings(1, Subscription(1, 0, 0, plan), Locale(1, "en", "US"), Permission(true, true, true, true), true)
        (activity.supportFragmentManager.findFragmentById(R.id.fl_left_menu) as AccountFragment).viewModel.userLiveData.value =
            User(1, "a@b.c", "t", "Ana", null, null, null, Location(1), null, settings, 0, UserRank.STONE_AXE, 0, 0, 0, emptyList())
        // Lets the LiveData observer update the menu before the tap.
        idle()
        assertEquals(ActivityMyProfile::class.java.name, click(menu.requireViewById(R.id.ll_user_data)).component!!.className)
    }

    @Test
    fun upgradeDialogSendsAGuestToSignUp() {
        start()
        // The upgrade event reaches the activity through the view model's navigationEvent. Idling
        // lets the activity add PremiumDialogFragment under its TAG.
        activity.gameViewModel.navigationEvent.value = DialogEvent.create(DialogEvent.UPGRADE)
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PremiumDialogFragment.TAG) as PremiumDialogFragment
        val auth = click(dialog.requireView().requireViewById(R.id.btn_register))
        assertEquals(ActivityAuth::class.java.name, auth.component!!.className)
        // The auth screen is told which fragment to open by that fragment's simple class name.
        assertEquals(SignUpFragment::class.java.simpleName, auth.getStringExtra("KEY_AUTH_FRAGMENT_OPEN"))
        // Tapping register also removes the dialog.
        assertFalse(dialog.isAdded)
    }
}
