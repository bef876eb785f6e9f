package cards.bot

/**
 * Andrew (difficulty 1): always takes the random or low-value path.
 */
class ClassicPlayer : CpuPlayer() {
    init {
        playerId = 1
    }

    override fun isPlayerRight(): Boolean = false
}
