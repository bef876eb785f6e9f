package cards.bot

/**
 * The local (human) player, id -1; the CPU choices are not used for it.
 */
class PlayerState : CpuPlayer() {
    init {
        playerId = -1
    }

    override fun isPlayerRight(): Boolean = false
}
