package ro.cynetor.cards.game.game

import account.AccountFragment
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import app.util.ActionThrottle
import org.junit.After
import org.junit.Assert.assertEquals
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
import ro.cynetor.cards.auth.ui.ActivityAuth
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

/** The left menu (AccountFragment in ActivityGame's drawer) opens the screens its items name. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LeftMenuTest {
    @Before
    fun setUp() {
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun accountOpensSignInForAGuestAndMyProfileWhenSignedIn() {
        val activity = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        idle()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.fl_left_menu) as AccountFragment
        fun click(id: Int): Intent {
            ActionThrottle.instance.lastAcquiredMillis = 0 // menu clicks share one throttle
            menu.requireView().requireViewById<View>(id).performClick()
            idle()
            return shadowOf(activity).nextStartedActivity
        }

        assertEquals(ActivityAuth::class.java.name, click(R.id.tv_my_account).component!!.className)

        val plan = Plan(1, "Free", 0, "EUR", BillingPeriod.LIFETIME, "free", true, true, true)
        val settings = UserSettings(1, Subscription(1, 0, 0, plan), Locale(1, "en", "US"), Permission(true, true, true, true), true)
        menu.viewModel.userLiveData.value =
            User(1, "a@b.c", "t", "Ana", null, null, null, Location(1), null, settings, 0, UserRank.STONE_AXE, 0, 0, 0, emptyList())
        idle()
        assertEquals(ActivityMyProfile::class.java.name, click(R.id.ll_user_data).component!!.className)
    }
}
