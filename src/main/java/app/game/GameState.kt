package app.game

import app.ext.logDebug
import cards.bot.CpuPlayer
import cards.bot.PlayerState

class GameState {
    var wall: PlayerState? = PlayerState()
    var current: CpuPlayer? = null
    var previous: CpuPlayer? = null
    /**
     * -1 means no card or index is set.
     */
    var pendingCard = -1
    var lastCard = -1
    var nextIndex = -1
    var turnCount = 0
    var passCount = 0
    var leftCount = 0
    var rightCount = 0
    var canPlay = true
    var blocked = false
    var uiBlocked = false

    /**
     * Drops the player references and clears uiBlocked. Counters, card fields and blocked keep
     * their values.
     */
    fun destroy2() {
        logDebug(tag, "destroy()")
        wall = null
        current = null
        previous = null
        uiBlocked = false
    }

    companion object {
        @Transient
        private val tag = GameState::class.java.simpleName
    }
}
