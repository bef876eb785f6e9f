/*
 * Opens ActivityPlayerProfile against the server that ServerSession starts once for the class,
 * passing a reduced Player row as JSON in the KEY_PLAYER extra, and checks that the screen fills
 * in the rest from the server. Opening the screen without that extra must show an error dialog and
 * finish once the dialog is dismissed. The report test drives
 * PlayerProfileViewModel.onReportTextSubmitted through text checks, a successful report, a second
 * report the server refuses, and an attempt made after the token is cleared. Koin is stopped after
 * each test because each test starts the app again.
 */
package ro.cynetor.cards.players

import android.content.Intent
import app.location2.PlayerProfileViewModel
import auth.TokenProvider
import com.squareup.moshi.Moshi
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import ro.cynetor.cards.R
import ro.cynetor.cards.players.profile.ActivityPlayerProfile
import ro.cynetor.cards.report.ReportEnum
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.UserRank

/** Another player's profile from the server; reporting them (checks, thank-you, cooldown 28). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PlayerProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun open(intent: Intent) = Robolectric.buildActivity(ActivityPlayerProfile::class.java, intent).setup().get()

    /**
     * Signs in a "me-" user on the device first, then registers the profiled player without
     * signing them in, so the screen shows someone other than the signed-in user; only that
     * player's server id is reused.
     */
    private fun openOther(name: String): ActivityPlayerProfile {
        ServerSession.register("me-$name@example.com")
        val other = ServerSession.register("$name@example.com", signIn = false)
        // The leaderboard row carries only a few fields; the screen fetches the rest.
        val row = Player(other.id, 0, "Nick", null, null, null, null, UserRank.STONE_AXE, null, 0, 0)
        // The app's own Moshi from Koin writes the JSON, so it matches what the screen parses.
        val json = ServerSession.koin(Moshi::class.java).adapter(Player::class.java).toJson(row)
        return open(Intent(RuntimeEnvironment.getApplication(), ActivityPlayerProfile::class.java)
            .putExtra("KEY_PLAYER", json).putExtra("KEY_PLAYER_POSITION", 7L))
    }

    @Test
    fun showsTheServersPlayerAndAMissingPlayerClosesTheScreen() {
        val activity = openOther("shown")
        ServerSession.idleUntil { activity.viewModel.playerLiveData.value?.location != null }
        // The nickname shows "-" instead of the row's "Nick", so the server's data has replaced
        // the row.
        assertEquals("-", activity.binding.tvNicknameValue.text.toString())
        assertEquals(7L, activity.viewModel.playerPosition.value)

        // No KEY_PLAYER extra, so there is no player to show.
        val broken = open(Intent(RuntimeEnvironment.getApplication(), ActivityPlayerProfile::class.java))
        assertEquals(R.string.txt_an_error_occurred, broken.viewModel.showSweetDialog.value!!.message)
        ShadowDialog.getLatestDialog().dismiss()
        // One 50 ms idle step lets the dismissal's handling run and finish the activity.
        ServerSession.idleUntil { true }
        assertTrue(broken.isFinishing)
    }

    @Test
    fun reportChecksTheTextThenThanksAndTheSecondReportHitsTheCooldown() {
        val vm: PlayerProfileViewModel = openOther("reported").viewModel
        ServerSession.idleUntil { vm.playerLiveData.value?.location != null }

        // Whitespace-only text counts as empty, and "too   short" as too short; neither reaches
        // the server.
        vm.onReportTextSubmitted("  ", ReportEnum.OTHER)
        assertEquals(R.string.you_have_to_describe_the_reason, vm.showToast.value!!.message)
        vm.onReportTextSubmitted("too   short", ReportEnum.OTHER)
        assertEquals(R.string.please_be_more_specific, vm.showToast.value!!.message)
        // The report dialog is asked to open again with the same reason as the first element of
        // its data.
        assertEquals(ReportEnum.OTHER, vm.onShowDialog.value!!.data!![0])

        vm.onReportTextSubmitted("x".repeat(300), ReportEnum.OTHER)
        // Both conditions are needed, so the in-progress flag has dropped and the result dialog is
        // set.
        ServerSession.idleUntil { vm.isReportRequestInProgress.value == false && vm.showSweetDialog.value != null }
        assertEquals(R.string.thank_you_for_making_our_community_a_better_place, vm.showSweetDialog.value!!.message)

        // Kept by reference, so the wait below ends only when a new dialog value replaces this
        // one.
        val thanks = vm.showSweetDialog.value
        // Null text with STRONG_LANGUAGE passes the checks and reaches the server, which refuses
        // this second report with the try-later message.
        vm.onReportTextSubmitted(null, ReportEnum.STRONG_LANGUAGE)
        ServerSession.idleUntil { vm.showSweetDialog.value !== thanks }
        assertEquals(R.string.please_try_again_in_a_couple_of_minutes_later, vm.showSweetDialog.value!!.message)

        // Without a token nothing is sent and the report can be made again.
        ServerSession.koin(TokenProvider::class.java).setToken(null)
        vm.onReportTextSubmitted("x".repeat(300), ReportEnum.OTHER)
        // No idling is needed: without a token the flag is already false straight after the call.
        assertEquals(false, vm.isReportRequestInProgress.value)
    }
}
