/*
 * Holds the cards of one suit plus two meld flags. isFull and isAnnounced both report whether
 * either flag is set, suit just returns count, and getScore sums CardHelper ranks, giving 0 for
 * null or empty cards.
 */
package app.game

import app.util.CardHelper

class CardGroup {
    var isComplete = false
    var isPartial = false
    var cards: IntArray? = null
    // suit shared by the cards of the group
    var count = 0

    val isFull: Boolean
        get() = isComplete || isPartial

    val size: Int
        get() = cards?.size ?: 0

    fun getScore(): Int {
        if (cards == null || cards!!.isEmpty()) {
            return 0
        }

        return cards!!.sumOf { CardHelper.getCardRank(it) }
    }

    val isAnnounced: Boolean
        get() = isFull

    val suit: Int
        get() = count
}
