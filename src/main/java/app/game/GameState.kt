/*
 * Plain holder for one game's mutable fields, where -1 in the card and trump fields means none.
 * destroy2 drops the wall, current and trick-winner references and clears uiBlocked, but leaves
 * the numeric fields, canPlay and blocked as they are.
 */
package app.game

import app.ext.logDebug
import cards.bot.CpuPlayer
import cards.bot.PlayerState

class GameState {
    var wall: PlayerState? = PlayerState()
    var current: CpuPlayer? = null
    var trickWinner: CpuPlayer? = null
    var firstCard = -1
    var secondCard = -1
    var trumpSuit = -1
    var turnPlayerId = 0
    var starterId = 0
    var firstStarterId = 0
    var roundsPlayed = 0
    var canPlay = true
    var blocked = false
    var uiBlocked = false

    fun destroy2() {
        logDebug(tag, "destroy()")
        wall = null
        current = null
        trickWinner = null
        uiBlocked = false
    }

    companion object {
        @Transient
        private val tag = GameState::class.java.simpleName
    }
}
