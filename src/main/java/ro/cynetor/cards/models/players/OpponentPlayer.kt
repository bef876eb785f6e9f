/*
 * Three opponents, each with a numeric id and a name string resource; fromId looks one up by id,
 * returning null for an unknown id.
 */
package ro.cynetor.cards.models.players

import androidx.annotation.Keep
import ro.cynetor.cards.R

@Keep
enum class OpponentPlayer(val id: Int, val nameRes: Int) {
    ANDREW(1, R.string.txt_name_andrew),
    LINDA(2, R.string.txt_name_linda),
    JOHN(3, R.string.txt_name_john)
    ;

    companion object {
        private val map = OpponentPlayer.values().associateBy(OpponentPlayer::id)
        fun fromId(id: Int) = map[id]
    }
}
