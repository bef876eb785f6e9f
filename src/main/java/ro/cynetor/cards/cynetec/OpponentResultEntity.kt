/*
 * A location's win and loss counts against an opponent, kept from shrinking.
 */
package ro.cynetor.cards.cynetec

import androidx.annotation.Keep

@Keep
data class OpponentResultEntity(val id: Int,
                                      val gamesWon: Int,
                                      val gamesLost: Int) {
}
