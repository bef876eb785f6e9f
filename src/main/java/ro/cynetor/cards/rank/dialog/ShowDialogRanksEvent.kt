/*
 * Holds an optional selected rank, a source label and a title resource that defaults to
 * R.string.ranks.
 */
package ro.cynetor.cards.rank.dialog

import androidx.annotation.Keep
import ro.cynetor.cards.R
import ro.cynetor.cards.user.UserRank

@Keep
data class ShowDialogRanksEvent(
  val selectedUserRank: UserRank?,
  val source: String,
  val title: Int = R.string.ranks
)
