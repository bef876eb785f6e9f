/*
 * Keeps one fixed array of 24 card values, six per suit in four suit blocks, and hands out copies
 * of it.
 */
package gamecore

import events.CardConstants

/**
 * Builds the 24-card deck in suit order; the caller shuffles it.
 */
object DeckFactory {
    private val cards = intArrayOf(
        CardConstants.ix_pumpkin, CardConstants.ii_pumpkin, CardConstants.iii_pumpkin,
        CardConstants.iv_pumpkin, CardConstants.x_pumpkin, CardConstants.xii_pumpkin,
        CardConstants.ix_leaf, CardConstants.ii_leaf, CardConstants.iii_leaf,
        CardConstants.iv_leaf, CardConstants.x_leaf, CardConstants.xii_leaf,
        CardConstants.ix_heart, CardConstants.ii_heart, CardConstants.iii_heart,
        CardConstants.iv_heart, CardConstants.x_heart, CardConstants.xii_heart,
        CardConstants.ix_mac, CardConstants.ii_mac, CardConstants.iii_mac,
        CardConstants.iv_mac, CardConstants.x_mac, CardConstants.xii_mac
    )

    /**
     * The copy lets a caller shuffle or change its deck without touching the shared array, so each
     * call starts again from suit order.
     */
    fun createDeck(): IntArray = cards.copyOf()
}
