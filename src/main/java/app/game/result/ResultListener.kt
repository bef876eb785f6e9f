package app.game.result

import ro.cynetor.cards.user.UserRank

/**
 * The host of GameResultFragment: sign-up/in asked for (tag names the auth screen), a new game,
 * or the next rank tapped.
 */
interface ResultListener {
    fun onAuthRequested(tag: String)
    fun onNewGameClicked()
    fun onNextRankClicked(rank: UserRank?)
}
