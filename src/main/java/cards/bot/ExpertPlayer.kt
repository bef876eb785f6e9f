package cards.bot

/**
 * John (difficulty 3): always takes the reasoned path.
 */
class ExpertPlayer : CpuPlayer() {
    init {
        playerId = 3
    }

    override fun isPlayerRight(): Boolean = true
}
