/*
 * Pairs a nullable zone id with a nullable page number; Keep stops shrinkers from removing or
 * renaming it.
 */
package ro.cynetor.cards.leaderboards.general.ui

import androidx.annotation.Keep

@Keep
data class GeneralLeaderboardRequest(
    val zoneId: Int?,
    val page: Int?,
)
