/*
 * Checks the Contact screen and two info pages on Robolectric, with the app started through
 * ServerSession before each test and Koin stopped after. The feedback test reads
 * ContactViewModel's LiveData through a polling helper. The hand-over test taps views and reads
 * the intents the activity starts, and the page test only reads action bar titles.
 */
package app.feedback

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import app.util.ActionThrottle
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.contact.ActivityContact
import ro.cynetor.cards.leaderboards.ui.AboutLeaderboardAndStatsActivity
import ro.cynetor.cards.rules.RulesActivity
import ro.cynetor.cards.user.ServerSession

/** Rules and about-leaderboard pages, feedback e-mail, rate / Facebook / Messenger hand-overs through the Contact screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ContactTest {
    @Before
    fun grantInternet() {
        ServerSession.startApp()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms between checks, so it
     * allows about four seconds and returns the first non-null value.
     */
    private fun <T> await(data: LiveData<T>): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no value")
    }

    @Test
    fun feedbackIsAnEmailWithTheLogFileAttached() {
        val vm = GlobalContext.get().get<ContactViewModel>()
        // The trimmed text, Cards stick, is what must come back as the mail body.
        vm.sendFeedback("  Cards stick  ".trim())
        val chooser = await(vm.onSendFeedbackEmailLiveData).intent!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real mail intent under EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf("support@cardgames.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // A guest is not premium.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("-feedback- v2.6.5 (57) [BASIC]"))
        assertEquals("Cards stick", mail.getStringExtra(Intent.EXTRA_TEXT))
        // Exactly one attachment is expected, shared through the app's file provider authority.
        val files = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("ro.cynetor.cards.fileprovider", files.single().authority)
    }

    @Test
    fun rateFacebookAndMessengerHandOverToOtherApps() {
        val activity = Robolectric.buildActivity(ActivityContact::class.java).setup().get()
        val shadow = shadowOf(activity)
        // Each tap idles the looper so the click's work runs, then takes the oldest activity start
        // that Robolectric recorded.
        fun tap(view: View): Intent {
            // With the shared throttle reset, the second and third taps are not swallowed by the
            // first one.
            ActionThrottle.instance.lastAcquiredMillis = 0 // taps share one throttle
            view.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadow.nextStartedActivity
        }
        assertEquals(Uri.parse("market://details?id=ro.cynetor.cards"), tap(activity.binding.tvRateStore).data)
        // No Facebook app installed: its web page opens.
        assertEquals(Uri.parse("https://www.facebook.com/examplecardgames"), tap(activity.binding.tvFollowFacebook).data)
        // Messenger sharing is an ACTION_SEND aimed at the Messenger package, carrying the store
        // link in its text.
        val share = tap(activity.binding.tvInviteFriendsMessenger)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.facebook.orca", share.`package`)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=ro.cynetor.cards"))
    }

    @Test
    fun rulesAndAboutLeaderboardPagesOpenWithTheirTitles() {
        // setup drives each activity through create, start and resume, so the action bar title is
        // set by then.
        val rules = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        assertEquals(rules.getString(ro.cynetor.cards.R.string.txt_rules), rules.supportActionBar!!.title)
        val about = Robolectric.buildActivity(AboutLeaderboardAndStatsActivity::class.java).setup().get()
        assertEquals(about.getString(ro.cynetor.cards.R.string.leaderboard_and_stats), about.supportActionBar!!.title)
    }
}
