/*
 * Both tests drive HotLeaderboardDialog on top of ActivityGame against the server that
 * ServerSession starts once per class. The first seeds that server's state with games against
 * named opponents, opens the dialog through the menu's click handler, then waits on the view
 * model's players and footer LiveData. The second opens it as a guest and follows the auth
 * buttons. lastGamePlay decides which opponent's board is asked for.
 */
package ro.cynetor.cards.leaderboards

import android.os.Looper
import android.view.View
import app.players.adapter.HotLeaderboardDialog
import app.prefs.AppPreferences
import app.util.ActionThrottle
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import stub.server.ServerState

/** Hot leaderboard: HotLeaderboardDialog over the game table, for the last opponent, by Today/Week/Month, with my position/total. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HotLeaderboardTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Adds one won game per win against the opponent, dated daysAgo days back plus one minute. For
     * daysAgo 3 that is now − 259,200,000 ms + 60,000 ms.
     */
    private fun ServerState.User.played(opponent: String, daysAgo: Int, wins: Int) = apply {
        repeat(wins) { games.add(ServerState.Game(opponent, System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000 + 60_000, true)) }
    }

    private fun ActivityGame.openHotLeaderboard(): HotLeaderboardDialog {
        onViewClicked(R.id.tv_menu_item5) // the left menu's hot leaderboard item
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(HotLeaderboardDialog.TAG) as HotLeaderboardDialog
    }

    @Test
    fun showsTheLastOpponentsPlayersByPeriodWithMyPosition() {
        val me = ServerSession.register("hot-me@example.com")
        // Wins against Andrew: me 2 today, others 3 today, 5 three days ago, 9 twenty days ago.
        // Linda's 9 never count, so my position is #2 by day, #3 by week and #4 by month.
        ServerSession.state.users.getValue(me.id).played("ANDREW", 0, 2)
        val today = ServerSession.addPlayer(me, 0).played("ANDREW", 0, 3)
        val week = ServerSession.addPlayer(me, 0).played("ANDREW", 3, 5)
        val month = ServerSession.addPlayer(me, 0).played("ANDREW", 20, 9)
        ServerSession.addPlayer(me, 0).played("LINDA", 0, 9) // another opponent's board
        AppPreferences.getInstance().setLastGamePlay(1) // the last match was against Andrew

        val game = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        val dialog = game.openHotLeaderboard()
        val vm = dialog.viewModel
        fun shown(vararg ids: Int, footer: String) {
            // Waits until both the id order and the footer match, so a list left over from the
            // previous period cannot pass.
            ServerSession.idleUntil { vm.players.value?.map { it.id } == ids.toList() && vm.bottomText.value?.spannable?.toString() == footer }
        }
        shown(today.id, me.id, footer = "Your position is you are in top of players: #2 Top value: 100 Period one Congratulations")
        assertEquals("Game against opponent player: Name andrew", dialog.binding.tvGameAgainst.text.toString())

        fun tab(id: Int) {
            // The menu tap used the same throttle, so it is zeroed before each tab tap.
            ActionThrottle.instance.lastAcquiredMillis = 0 // taps share one throttle
            dialog.requireView().requireViewById<View>(id).performClick()
        }
        tab(R.id.tv_week)
        shown(week.id, today.id, me.id, footer = "Your position is you are in top of players: #3 Top value: 100 Period two Congratulations")
        tab(R.id.tv_month)
        shown(month.id, week.id, today.id, me.id, footer = "Your position is you are in top of players: #4 Top value: 100 Period three Congratulations")
    }

    @Test
    fun aGuestsRegisterAndSignInButtonsOpenTheirAuthScreens() {
        ServerSession.startApp()
        AppPreferences.getInstance().setLastGamePlay(1)
        val game = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        fun opened(button: Int): String? { // each tap leaves the dialog, so it is opened anew
            ActionThrottle.instance.lastAcquiredMillis = 0
            val dialog = game.openHotLeaderboard()
            // The auth block shows up only once the guest state is known, so the buttons are
            // pressed after it appears.
            ServerSession.idleUntil { dialog.binding.llAuthRequired.visibility == View.VISIBLE }
            // Zeroed again because opening the dialog just used the throttle.
            ActionThrottle.instance.lastAcquiredMillis = 0
            dialog.requireView().requireViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The auth activity is told its first fragment through this extra.
            return shadowOf(game).nextStartedActivity.getStringExtra("KEY_AUTH_FRAGMENT_OPEN")
        }
        assertEquals("SignUpFragment", opened(R.id.btn_register))
        assertEquals("SignInFragment", opened(R.id.btn_sign_in))
    }
}
