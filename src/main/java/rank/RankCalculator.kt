package rank

import account.isPremiumUser
import app.util.ProfilePictureUrls
import app.util.TextFormatter
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank

/**
 * Static helpers over a User: premium state, display name, picture and rank.
 */
object RankCalculator {

    // A ranked (premium) user sees no ads and is not asked for ad consent.
    fun isRanked(user: User): Boolean = user.isPremiumUser()

    fun displayName(user: User): String =
        TextFormatter.valueOrFallback(user.nickname, user.firstName, user.lastName)

    fun photoUrl(user: User, dimension: ImageDimension): String? =
        ProfilePictureUrls.buildProfilePictureUrl(user.id, user.profilePicture, dimension)

    // The highest rank whose threshold the xp reaches.
    fun calculateRank(user: User): UserRank =
        UserRank.values().last { it.requiredXp <= user.xp }

    fun getNextRank(user: User): UserRank? =
        UserRank.values().getOrNull(calculateRank(user).ordinal + 1)
}
