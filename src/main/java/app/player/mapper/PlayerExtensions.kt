package app.player.mapper

import app.util.ProfilePictureUrls
import app.opponent.totalGames
import app.opponent.winRatePercent
import app.util.TextFormatter
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.players.Player

/**
 * Sets position only when unset, from the previous leaderboard entry. With no previous entry, the
 * position is 1. A previous entry at 3 with a 10-2 record gives 3 to another 10-2 player and 4 to
 * a 9-2 player.
 */
fun Player.updatePosition(userInLeaderboards: Player?) {
    if (this.position == null) {
        if (userInLeaderboards == null) {
            this.position = 1
        } else {
            if (this.wonGames == userInLeaderboards.wonGames &&
                this.lostGames == userInLeaderboards.lostGames
            ) {
                this.position = userInLeaderboards.position
            } else {
                // Throws if the previous entry's position is null.
                this.position = userInLeaderboards.position!! + 1
            }
        }
    }
}

/**
 * Fills the unset positions of the rows up to [index], each from the row before it, so a row bound
 * before the rows above it still gets its place. [beforeFirst] stands before the first row.
 */
fun List<Player>.updatePositionsUpTo(index: Int, beforeFirst: Player?) {
    for (i in 0..index) this[i].updatePosition(if (i > 0) this[i - 1] else beforeFirst)
}

fun Player.getProfileImageUrl(imageDimension: ImageDimension): String? {
    return ProfilePictureUrls.buildProfilePictureUrl(
        userId = this.id,
        fileName = this.profilePicture,
        size = imageDimension
    )
}

fun Player.getFullName(): String {
    return TextFormatter.joinNonEmpty(this.firstName, this.lastName)
}

fun Player.getFullNameOrDash(): String {
    return TextFormatter.joinOrDash(this.firstName, this.lastName)
}

fun Player.getDisplayName(): String? {
    return TextFormatter.valueOrFallback(this.nickname, this.firstName, this.lastName)
}

fun Player.getNicknameOrDash(): String {
    // Treats a blank nickname the same as a missing one.
    if (this.nickname.isNullOrBlank()) {
        return "-"
    }

    return this.nickname
}

// The opponent plays no part in the percentage or the total.
fun Player.getWinRatePercent(): Int {
    return OpponentResult(OpponentPlayer.ANDREW, this.wonGames, this.lostGames).winRatePercent
}

fun Player.getTotalGames(): Int {
    return OpponentResult(OpponentPlayer.ANDREW, this.wonGames, this.lostGames).totalGames
}
