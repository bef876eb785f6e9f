package cards.bot

import app.util.CardHelper

/**
 * Linda (difficulty 2): takes the reasoned path half of the time.
 */
class SmartPlayer : CpuPlayer() {
    init {
        playerId = 2
    }

    override fun isPlayerRight(): Boolean = CardHelper.randomBoolean()
}
