/*
 * Runs a CPU player's card choice on a background dispatcher and hands the result to a registered
 * callback on the main thread. launchCardDrop starts a coroutine that calls returnCard, which asks
 * the player to choose from the two hands, deck, discard pile, lead card and the manager's trump
 * suit, then passes the index to notifyDone. Launched jobs are kept so cancelJobs can stop them
 * all at once. If no callback is set when the result arrives, the card is silently not delivered.
 */
package cardgame

import app.ext.logDebug
import app.ext.logException
import app.ext.logInfo
import app.game.GameManager
import app.game.PlayCallback
import cards.bot.CpuPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.cynetor.cards.core.App
import kotlin.coroutines.CoroutineContext

internal class CardPlayController(
        private val player: CpuPlayer, private val player1Cards: IntArray,
        private val player2Cards: IntArray, private val deckCards: IntArray?, private val discardCards: IntArray?,
        private val leadCard: Int, private val gameManager: GameManager)
    : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Grows by one job per launchCardDrop call and is emptied only by cancelJobs.
     */
    private val jobs = mutableListOf<Job>()
    private var callback: PlayCallback? = null

    companion object {
        val TAG = CardPlayController::class.java.simpleName
    }

    private fun logMessage(message: String) {
        App.app.logMessage(message)
    }

    fun cancelJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun notifyDone(card: Int) {
        logMessage("PT done() | card: ${card}")
        // -1 is the value returnCard produces when chooseCard throws a NullPointerException, so it
        // is logged and never passed to the callback.
        if (card == -1) {
            logInfo(TAG, "Unable to put car down, card: ${card}, callback: ${callback?.let { " not null" }}")
        } else {
            callback?.onDone(card)
        }
    }

    fun launchCardDrop() {
        jobs.add(launch {
            val cardIndex = returnCard()
            // Switching to Main makes onDone run on the main thread even though the choice was
            // computed on Dispatchers.Default.
            withContext(Dispatchers.Main) {
                notifyDone(cardIndex)
            }
        })
    }

    fun getTrumpSuit(): Int {
        return gameManager.trumpSuit
    }

    private fun returnCard(): Int {

        // A NullPointerException from chooseCard becomes -1; any other exception propagates out of
        // the coroutine.
        val cardIndex = try {
            // player2Cards is passed before player1Cards; the trump suit comes from the manager.
            player.chooseCard(gameManager, player2Cards, player1Cards, deckCards, discardCards, leadCard, getTrumpSuit())
        } catch (e: NullPointerException) {
            logException(TAG, e)
            -1
        }

        logDebug(TAG, "Returning card")

        return cardIndex
    }

    fun setCallback(callback: PlayCallback?) {
        this.callback = callback
    }
}
