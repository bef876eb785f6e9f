/*
 * Each test opens ActivityLeaderboard through open(), which replaces the lateinit activity,
 * against the server ServerSession starts once per class. The tests seed players with xp and
 * won/lost records and wait with idleUntil on the LeaderboardViewModel LiveData. They then check
 * the footer text, paging, guest links and row taps. The last test exercises PlayerAdapter's
 * position numbering on its own.
 */
package ro.cynetor.cards.leaderboards

import android.text.Spanned
import android.text.style.ClickableSpan
import app.leaderboard.viewmodel.LeaderboardViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ui.players.PlayerAdapter
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.leaderboards.general.ui.ActivityLeaderboard
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.ActivityPlayerProfile
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

/** General leaderboard: players by xp, paging to the empty page, the footer by position, guest links, row taps. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LeaderboardTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: ActivityLeaderboard

    private fun open(): LeaderboardViewModel {
        activity = Robolectric.buildActivity(ActivityLeaderboard::class.java).setup().get()
        return activity.viewModel
    }

    /**
     * Reads the LiveData value as plain text, so spans and styling are ignored.
     */
    private fun footer(vm: LeaderboardViewModel) = vm.bottomText.value.toString()

    @Test
    fun listsByXpPagesUntilAnEmptyPageShowsMyCrownAndOpensProfiles() {
        val me = ServerSession.register("lb-me@example.com")
        // Rows show positions by won/lost record (equal records share one), so the records differ here.
        val others = (0 until 24).map { ServerSession.addPlayer(me, 2000 - it * 10).apply { won["ANDREW"] = 100 - 2 * it } }
        ServerSession.state.users.getValue(me.id).apply { xp = 1985; won["ANDREW"] = 97 }
        val first = open()
        ServerSession.idleUntil { first.bottomText.value != null }
        // Position 3 gets the 15 Gold crown; the later footer test shows 30 giving 50 Silver and
        // 80 giving 100 Bronze.
        assertEquals("Your position is: #3\nYoure in top players crown: Congratulations 15 Gold", footer(first))
        // Reopened, the position comes from the cache before the first page: the list index of my row is known.
        val vm = open()
        // The first page holds 20 rows; the second brings all 25 (24 others and me).
        ServerSession.idleUntil { vm.players.value?.size == 20 && vm.userListIndexPosition.value != null }
        assertEquals(2, vm.userListIndexPosition.value)

        vm.loadMoreIfAvailable()
        ServerSession.idleUntil { vm.players.value!!.size == 25 }
        // The expected order is the top two, then me, then the rest, which matches xp order.
        val ranked = others.take(2).map { it.id } + me.id + others.drop(2).map { it.id }
        assertEquals(ranked, vm.players.value!!.map { it.id })
        val full = vm.players.value
        vm.loadMoreIfAvailable() // page 2 is empty: the end
        // An empty page still replaces the list instance, so the wait compares references rather
        // than sizes.
        ServerSession.idleUntil { vm.players.value !== full }
        val ended = vm.players.value
        repeat(40) { ServerSession.addPlayer(me, 10) }
        vm.loadMoreIfAvailable()
        ServerSession.idleUntil { true }
        // Once the end is reached, further loads leave the same list instance even after 40 new
        // players exist.
        assertSame(ended, vm.players.value)

        // The list scrolled my row to the top.
        val rows = activity.binding.leaderboardRecycler
        // Adapter position 2 is my own row, so it opens my profile and not a player profile.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(ActivityMyProfile::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        Thread.sleep(300) // the click throttle's interval (250 ms) passes
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityPlayerProfile::class.java.name, profile.component!!.className)
        // The fourth row on the board carries 4 as the position extra.
        assertEquals(4L, profile.getLongExtra("KEY_PLAYER_POSITION", 0))
    }

    @Test
    fun footerTellsUnrankedPlayersToPlayAndNamesTheCrownOrTopShare() {
        val me = ServerSession.register("lb-unranked@example.com")
        repeat(2000) { ServerSession.addPlayer(me, 5) }
        val vm = open()
        ServerSession.idleUntil { vm.bottomText.value != null }
        assertEquals("It looks like youre not in leaderboard\nYou have to play a couple of games", footer(vm))

        vm.handleUserPosition(30)
        assertEquals("Your position is: #30\nYoure in top players crown: Congratulations 50 Silver", footer(vm))
        vm.handleUserPosition(80)
        assertEquals("Your position is: #80\nYoure in top players crown: Congratulations 100 Bronze", footer(vm))
        // Other tests in this class add players to the same server, so the total is read here
        // instead of assumed.
        val total = ServerSession.state.ranked(null).size // 2000, and the players of the other tests
        vm.handleUserPosition(500)
        ServerSession.idleUntil { footer(vm).contains("#500") }
        // The share is position × 100 / total in whole numbers: with exactly 2000 players, #500
        // gives 25 and #1500 gives 75.
        assertEquals("Your position is: #500\nPlayer in leaderboard but not crown text: Congratulations Top value: ${50000 / total}", footer(vm))
        vm.handleUserPosition(1500)
        assertEquals("Your position is: #1500\nPlayer outside leaderboard: Congratulations Top value: ${150000 / total}", footer(vm))
    }

    @Test
    fun guestFooterLinksToSignUpAndSignIn() {
        // Registers but stays a guest, so the footer offers the account links.
        ServerSession.register("lb-guest@example.com", signIn = false)
        val vm = open()
        ServerSession.idleUntil { vm.bottomText.value != null }
        val text = activity.binding.bottomText.text as Spanned
        assertEquals("It looks like you doesnt have an account: CREATE AN ACCOUNT SIGN IN TYPE 2", text.toString())
        // Sorted by start offset, so the links follow the text's order: sign up, then sign in.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val opened = links.map {
            it.onClick(activity.binding.bottomText)
            ServerSession.idleUntil { true }
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ActivityAuth::class.java.name, intent.component!!.className)
            intent.getStringExtra("KEY_AUTH_FRAGMENT_OPEN")
        }
        assertEquals(listOf("SignUpFragment", "SignInFragment"), opened)
    }

    @Test
    fun aRowBoundBeforeTheRowsAboveItIsRankedAgainstTheRowBeforeIt() {
        ServerSession.register("lb-order@example.com", signIn = false)
        open()
        // Players with 10 wins and the same trailing 2 share a record; 9 wins ranks after them.
        fun player(id: Int, won: Int) = Player(id, 0, "p$id", null, null, null, null, UserRank.values().first(), null, won, 2)
        val adapter = PlayerAdapter(null)
        adapter.submitList(listOf(player(1, 10), player(2, 10), player(3, 9)))
        val holder = adapter.onCreateViewHolder(activity.binding.leaderboardRecycler, 0)
        // Binds the last row first, so its position is worked out against the row before it. Equal
        // records share 1 and the next record gets 2, not 3.
        for (position in listOf(2, 0, 1)) adapter.bindPlayer(holder, position)
        assertEquals(listOf(1L, 1L, 2L), adapter.currentList.map { it.position })
    }
}
