package ro.cynetor.cards.game.game

import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import app.game.HandRules
import app.prefs.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import java.time.Duration

/** J3: a match against a CPU player, driven through ActivityGame and GameViewModel to its end. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MatchTest {
    @Before
    fun setUp() {
        // INTERNET is granted on install on a device; RevenueCat checks it in App.onCreate.
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
    }

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: ActivityGame

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun dialogView(tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)
            ?.takeIf { it.dialog?.isShowing == true }?.view

    /** One step of a player: whatever dialog or card the screen asks for. */
    private fun playStep() {
        val vm = activity.gameViewModel
        val state = vm.gameState
        dialogView("rules")?.let { idle(7500); it.requireViewById<View>(R.id.btn_understood).performClick(); return }
        dialogView("opponents")?.let { it.requireViewById<View>(R.id.ll_andrew).performClick(); return }
        dialogView("bid")?.let { view ->
            val bid = (0..4).first { vm.canBid(it) }
            val ids = listOf(R.id.ll_btn_pass, R.id.ll_btn_1, R.id.ll_btn_2, R.id.ll_btn_3, R.id.ll_btn_4)
            view.requireViewById<View>(ids[bid]).performClick()
            return
        }
        dialogView("round_result")?.let { it.requireViewById<View>(R.id.btn_continue).performClick(); return }
        val start = activity.binding.btnStartGame
        if (vm.layoutVisibleLive.value == true && start.isEnabled && activity.supportFragmentManager.fragments.none { it is DialogFragment }) {
            start.performClick()
            return
        }
        if (state.isGameStarted && state.currentTurn == -1 && !state.isBlocked && vm.layoutVisibleLive.value != true) {
            val hand = vm.playerHand!!
            val card = hand.first { HandRules.compareCard(it, state.firstCard, state.trump, vm.deck, hand) == 1 }
            val cards = activity.binding.currentPlayerCardView
            cards.onCardTapped(cards.findCardView(card)!!)
        }
    }

    @Test
    fun matchAgainstAndrewEndsWithAWinnerAndTheGuestCounters() {
        activity = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        AppPreferences.getInstance().setShowInfoDialog(false) // the splash showed its first-run notice
        val vm = activity.gameViewModel
        idle(1000)
        var steps = 0
        while (vm.wonDialogLive.value?.visible != true && steps++ < 20000) {
            playStep()
            Thread.sleep(2) // the CPU player thinks on Dispatchers.Default
            idle(200)
        }
        val me = vm.gameState.currentPlayer!!.score
        val andrew = vm.gameState.opponent!!.score
        assertTrue(maxOf(me, andrew) >= 15)
        assertNotEquals(me, andrew)
        val prefs = AppPreferences.getInstance()
        assertEquals(if (me > andrew) 1 else 0, prefs.getWinCountAgainst(1))
        assertEquals(if (me > andrew) 0 else 1, prefs.getLooseCountAgainst(1))
        assertEquals(1, prefs.lastGamePlay)
        assertTrue(prefs.gameCount >= 1)
    }
}
