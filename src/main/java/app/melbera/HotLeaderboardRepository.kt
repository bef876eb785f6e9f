/*
 * Repository for the hot leaderboard that forwards every query unchanged to the remote data
 * source. Each method keeps that source's Either result type.
 */
package app.melbera

import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.models.players.OpponentPlayer

class HotLeaderboardRepository(private val remoteDataSource: HotLeaderboardRemoteDataSource) {

    /**
     * A null zoneId is passed through as-is, and it reaches the API as an absent zone filter.
     */
    suspend fun getHotPlayers(
        period: Period,
        opponent: OpponentPlayer,
        zoneId: Int?
    ) = remoteDataSource.getHotPlayers(period, opponent, zoneId)

    suspend fun getTotalPlayers(period: Period, opponent: OpponentPlayer, zoneId: Int) =
        remoteDataSource.getTotalPlayers(period, opponent, zoneId)

    suspend fun getUserPosition(period: Period, opponent: OpponentPlayer, userId: Int, zoneId: Int) =
        remoteDataSource.getUserPosition(period, opponent, userId, zoneId)
}
