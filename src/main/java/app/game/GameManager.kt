/*
 * Fronts one mutable GameState: every property forwards to a field of state and dereferences it
 * with !!, so state must stay non-null, which init ensures by calling reset. reset and clear tear
 * down the old state with destroy2 and install a fresh one. advance starts a new round in the same
 * state, resetting only per-round fields. setCurrentByType picks the bot class that fills the
 * current player slot.
 */
package app.game

import app.ext.logDebug
import cards.bot.ClassicPlayer
import cards.bot.CpuPlayer
import cards.bot.ExpertPlayer
import cards.bot.PlayerState
import cards.bot.SmartPlayer

/*
    Class helper for the game logic
 */
class GameManager {

    /*
        Auxiliary properties
     */
    var state: GameState? = null

    /**
     * This must run before any accessor is used, because without a state every !! getter would
     * throw.
     */
    init {
        logDebug(tag, "GameManager()")
        reset()
    }

    val wall: PlayerState?
        get() = state!!.wall

    /*
        UI Locking
     */
    val isBlocked: Boolean
        get() = state!!.blocked

    /**
     * blocked is a separate flag from uiBlocked behind isUiBlocked, and blockUi and unblockUi
     * never touch uiBlocked.
     */
    fun blockUi() {
        state!!.blocked = true
        logDebug(tag, "blockUI()")
    }

    fun unblockUi() {
        state!!.blocked = false
        logDebug(tag, "unBlockUI()")
    }

    /*
        Misc
     */
    fun clear() {
        logDebug(tag, "erase()")
        // reset calls destroy2 on this same object again, and the repeat only re-assigns nulls and
        // false.
        state?.destroy2()
        reset()
    }

    fun getPlayerById(id: Int): CpuPlayer? {
        // -1 selects the wall; every other id gives the current player, so no bounds check
        // applies.
        return if (id == -1) state!!.wall else state!!.current
    }

    /**
     * The fresh GameState starts with no cards or trump (-1), ids and round count at 0, canPlay
     * true and both block flags false.
     */
    fun reset() {
        if (state != null) {
            state!!.destroy2()
        }
        state = GameState()
    }

    fun hasCurrent(): Boolean {
        return current != null
    }

    /*
        Next game
     */
    fun advance() {
        logDebug(tag, "nextGame()")
        // state is a public var and may have been set to null from outside, so this recreates it
        // and the apply block below then always runs.
        if (state == null) {
            state = GameState()
        }

        state?.apply {
            // Only per-round fields are reset. The turn player, starter, first starter, rounds
            // played and both block flags carry over. -1 marks no card or index.
            wall?.reset()
            current?.reset()
            trumpSuit = -1
            canPlay = true
            firstCard = -1
            secondCard = -1
        }
    }

    var isUiBlocked: Boolean
        get() = state!!.uiBlocked
        set(isBlocked) {
            state!!.uiBlocked = isBlocked
        }

    var turnPlayerId: Int
        get() = state!!.turnPlayerId
        set(turnPlayerId) {
            state!!.turnPlayerId = turnPlayerId
        }

    var starterId: Int
        get() = state!!.starterId
        set(starterId) {
            state!!.starterId = starterId
        }

    var firstStarterId: Int
        get() = state!!.firstStarterId
        set(firstStarterId) {
            state!!.firstStarterId = firstStarterId
        }

    var roundsPlayed: Int
        get() = state!!.roundsPlayed
        set(roundsPlayed) {
            state!!.roundsPlayed = roundsPlayed
        }

    var trumpSuit: Int
        get() = state!!.trumpSuit
        set(trumpSuit) {
            state!!.trumpSuit = trumpSuit
        }

    var canPlay: Boolean
        get() = state!!.canPlay
        set(canPlay) {
            state!!.canPlay = canPlay
        }

    var firstCard: Int
        get() = state!!.firstCard
        set(firstCard) {
            state!!.firstCard = firstCard
        }

    var secondCard: Int
        get() = state!!.secondCard
        set(secondCard) {
            state!!.secondCard = secondCard
        }

    var trickWinner: CpuPlayer?
        get() = state!!.trickWinner
        set(trickWinner) {
            state!!.trickWinner = trickWinner
        }

    var current: CpuPlayer?
        get() = state!!.current
        set(current) {
            state!!.current = current
        }

    /**
     * null and any type other than 1, 2 or 3 leave current null, e.g. type 4 clears the slot. Each
     * call builds a new bot in place of the previous one.
     */
    fun setCurrentByType(type: Int?) {
        if (type == null) {
            current = null
            return
        }

        state!!.current = when (type) {
            1 -> ClassicPlayer()
            2 -> SmartPlayer()
            3 -> ExpertPlayer()
            else -> null
        }
    }

    companion object {
        //////////////////
        // PROPERTIES
        //////////
        private val tag = GameManager::class.java.simpleName
    }
}
