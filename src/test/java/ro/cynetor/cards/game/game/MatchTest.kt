/*
 * Plays real matches through ActivityGame and its GameViewModel. start() saves a Configuration
 * before the activity is built, then idles a second of looper time. playUntil repeats playStep,
 * which answers whichever dialog is up in a fixed order (rules, opponents, bid, round result),
 * else presses start, else plays a card. It stops when the test's predicate holds or after 5000
 * steps. The tests then read scores, counters and LiveData from the view model, GameState and
 * AppPreferences.
 */
package ro.cynetor.cards.game.game

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.config.data.ConfigurationRepository
import app.game.HandRules
import app.prefs.AppPreferences
import app.util.CardHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.locale.Locale
import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.permissions.Permission
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.subscriptions.Subscription
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.usersettings.UserSettings
import java.time.Duration
import ro.cynetor.cards.user.ServerSession

/** A match against a CPU player driven through ActivityGame and GameViewModel; round scoring, heart prompt, bid refusals; advert conditions. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MatchTest {
    @Before
    fun setUp() {
        ServerSession.startApp()
    }

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: ActivityGame

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Yields a view only for a fragment whose dialog is showing, so a fragment that is added but
     * dismissed is treated as no dialog.
     */
    private fun dialogView(tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)
            ?.takeIf { it.dialog?.isShowing == true }?.view

    /** By default every round end asks for an advert (100 %, from the first game), so no match depends on the chance. */
    private fun start(config: Configuration = Configuration(100, 100, 0)): GameViewModel {
        // With LazyApplication on, the application is created only when first accessed; this
        // touches it before GlobalContext is used.
        RuntimeEnvironment.getApplication()
        // Saved before the activity is built, so the game screen starts with this configuration.
        // The third value is the game count that adverts wait for: with 5, four games give no
        // advert and five give one.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<ConfigurationRepository>().saveConfiguration(config) }
        activity = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        AppPreferences.getInstance().setShowInfoDialog(false) // the splash showed its first-run notice
        idle(1000)
        return activity.gameViewModel
    }

    private fun playUntil(done: () -> Boolean) {
        var steps = 0
        // The post-increment caps the loop at 5000 steps. A match that stalls ends the loop, and
        // the test fails on its asserts instead of hanging.
        while (!done() && steps++ < 5000) {
            playStep()
            Thread.sleep(2) // the CPU player thinks on Dispatchers.Default
            idle(200)
        }
    }

    /** One step of a player: whatever dialog or card the screen asks for. */
    private fun playStep() {
        val vm = activity.gameViewModel
        val state = vm.gameState
        // Every branch returns, so one step takes a single action and the next state is handled on
        // the next turn of the loop.
        dialogView("rules")?.let { idle(7500); it.requireViewById<View>(R.id.btn_understood).performClick(); return }
        // The opponent is always Andrew; the first test expects his counters and lastGamePlay
        // under id 1.
        dialogView("opponents")?.let { it.requireViewById<View>(R.id.ll_andrew).performClick(); return }
        dialogView("bid")?.let { view ->
            val bid = (0..4).first { vm.canBid(it) }
            val ids = listOf(R.id.ll_btn_pass, R.id.ll_btn_1, R.id.ll_btn_2, R.id.ll_btn_3, R.id.ll_btn_4)
            view.requireViewById<View>(ids[bid]).performClick()
            return
        }
        dialogView("round_result")?.let { it.requireViewById<View>(R.id.btn_continue).performClick(); return }
        val start = activity.binding.btnStartGame
        // Start is pressed only when the layout is visible, the button is enabled and no dialog
        // fragment is attached.
        if (vm.layoutVisibleLive.value == true && start.isEnabled && activity.supportFragmentManager.fragments.none { it is DialogFragment }) {
            start.performClick()
            return
        }
        // A card is played only when all four flags agree; otherwise the step does nothing and the
        // loop idles on.
        if (state.isUiBlocked && state.turnPlayerId == -1 && !state.isBlocked && vm.layoutVisibleLive.value != true) {
            val hand = vm.playerHand!!
            // Picks the first card in hand for which compareCard returns 1 against the first card,
            // trump suit and deck. first throws if no card qualifies.
            val card = hand.first { HandRules.compareCard(it, state.firstCard, state.trumpSuit, vm.deck, hand) == 1 }
            val cards = activity.binding.currentPlayerCardView
            // Goes through the card view's tap handler, as a user's tap would.
            cards.onCardTapped(cards.findCardView(card)!!)
        }
    }

    @Test
    fun matchAgainstAndrewEndsWithAWinnerAndTheGuestCounters() {
        val vm = start()
        playUntil { vm.wonDialogLive.value?.visible == true }
        val me = vm.gameState.wall!!.score
        val andrew = vm.gameState.current!!.score
        // The match ended at 15 or more for the winner, and no tie was accepted.
        assertTrue(maxOf(me, andrew) >= 15)
        assertNotEquals(me, andrew)
        val prefs = AppPreferences.getInstance()
        assertEquals(if (me > andrew) 1 else 0, prefs.getWinCountAgainst(1))
        assertEquals(if (me > andrew) 0 else 1, prefs.getLooseCountAgainst(1))
        assertEquals(1, prefs.lastGamePlay)
        assertTrue(prefs.gameCount >= 1)
    }

    @Test
    fun roundScoresWholeThirtyThreesAndTheStarterShortOfItsBidLosesIt() {
        val vm = start()
        playUntil { vm.feedbackLive.value?.visible == true }
        val state = vm.gameState
        for (p in listOf(state.wall!!, state.current!!)) {
            val starter = (p.playerId == state.starterId)
            // Worked example: a starter who bid 2 with 60 points has 66 > 60 and scores −2. A
            // player with 70 points scores 70 / 33 = 2, the remaining 4 points dropped.
            val expected = if (starter && p.bid * 33 > p.getTotalPoints()) -p.bid else p.getTotalPoints() / 33
            assertEquals(expected, p.score)
        }
        // Stopping at the first feedback prompt leaves exactly one round played.
        assertEquals(1, state.roundsPlayed)
    }

    @Test
    fun heartPromptNeedsTwentyGamesTheLeadAndAStrongHandOncePerThirtyDaysUntilRated() {
        val vm = start()
        val prefs = AppPreferences.getInstance()
        prefs.setShouldShowFirstRuleDialog(false) // the player accepted the first-game rules
        vm.gameState.setCurrentByType(1)
        // Redeals until the hand's card ranks sum to at least 40 and CardHelper finds a
        // combination, so only the count and the lead vary below.
        while (vm.playerHand!!.sumOf { CardHelper.getCardRank(it) } < 40 || !CardHelper.hasCombination(vm.playerHand!!)) vm.initGame()
        val me = vm.gameState.wall!!

        // Three cases: 20 games but no lead shows nothing; a lead with 19 games shows nothing; 20
        // games with the lead shows the heart and raises the shown count to 1.
        prefs.setGameCount(20)
        me.score = 0 // not leading
        vm.checkHeartRateIcon()
        assertFalse(vm.heartIconLive.value!!)
        prefs.setGameCount(19)
        me.score = 3
        vm.checkHeartRateIcon()
        assertFalse(vm.heartIconLive.value!!)
        prefs.setGameCount(20)
        vm.checkHeartRateIcon()
        assertTrue(vm.heartIconLive.value!!)
        assertEquals(1, prefs.feedbackHeartDialogShownCount)

        vm.clearHeartIcon()
        // The heart was just shown, so it stays off inside the 30-day wait.
        vm.checkHeartRateIcon() // shown less than 30 days ago
        assertFalse(vm.heartIconLive.value!!)

        // Clearing the last-shown time removes the 30-day block, so only having rated keeps the
        // heart off.
        prefs.setLastTimeHeartRateDialogShown(0L)
        vm.onRateOnPlay()
        vm.checkHeartRateIcon() // rated
        assertFalse(vm.heartIconLive.value!!)
    }

    @Test
    fun refusedBidsToastWhy() {
        val vm = start()
        val state = vm.gameState
        // Makes player 2 the current opponent and the starter, so that opponent's bid is the one a
        // bid must beat.
        state.setCurrentByType(2)
        state.starterId = 2
        val opponent = state.current!!
        // Sets the opponent's bid and returns the toast text when canBid refuses, or null when it
        // accepts. Idling lets the toast post first.
        fun refused(bid: Int, opponentBid: Int): String? {
            opponent.bid = opponentBid
            val ok = vm.canBid(bid)
            idle()
            return if (ok) null else ShadowToast.getTextOfLatestToast()
        }
        // Worked cases: against 4 even 1 is refused; against 0 a pass is refused; against 2 an
        // equal bid is refused while 3 or a pass is accepted.
        assertEquals(activity.getString(R.string.txt_opponent_player_bid_max_toast), refused(1, 4))
        assertEquals("You must bid at least 1", refused(0, 0))
        assertEquals("You must bid over 2", refused(2, 2))
        assertNull(refused(3, 2))
        assertNull(refused(0, 2))
        // Redeals until the hand has no partner card. The starter is set again after the redeals,
        // so a bid of 4 over 3 is refused for lacking an announcement.
        while (HandRules.hasPartnerCard(vm.playerHand!!)) vm.initGame()
        state.starterId = 2
        assertEquals("You can't bid 4 without an announcement", refused(4, 3))
    }

    @Test
    fun advertNeedsTheConfiguredGameCountAndNoPremium() {
        val vm = start(Configuration(100, 100, 5))
        var adverts = 0
        // observeForever counts every value posted, with no lifecycle owner needed.
        vm.interstitialAd.observeForever(Observer<Unit?> { adverts++ })
        val prefs = AppPreferences.getInstance()
        prefs.setGameCount(4)
        vm.tryShowAdvert()
        assertEquals(0, adverts)
        prefs.setGameCount(5)
        vm.tryShowAdvert()
        assertEquals(1, adverts)

        val plan = Plan(2, "Premium", 499, "EUR", BillingPeriod.LIFETIME, "premium", true, true, true)
        val settings = UserSettings(1, Subscription(1, 0, 0, plan), Locale(1, "en", "US"), Permission(true, true, true, true), true)
        // A user whose plan costs 499 blocks the advert even with the game count met, so the count
        // stays at 1.
        vm.userLiveData.value =
            User(1, "a@b.c", "t", null, null, null, null, Location(1), null, settings, 0, UserRank.STONE_AXE, 0, 0, 0, emptyList())
        vm.tryShowAdvert()
        assertEquals(1, adverts)
    }
}
