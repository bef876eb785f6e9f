/*
 * Gives callers leaderboard reads by passing each call straight to LeaderboardRemoteDataSource,
 * with no caching or change to the data. Failures come back as Either.Left with the NetworkError
 * untouched.
 */
package app.leaderboard

import network.NetworkError
import ro.cynetor.cards.leaderboards.general.ui.GeneralLeaderboardRequest
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.utils.Either

class LeaderboardRepository(
    private val remoteDataSource: LeaderboardRemoteDataSource
) {

    suspend fun getPlayers(request: GeneralLeaderboardRequest): Either<NetworkError, List<Player>> {
        return remoteDataSource.getPlayers(request)
    }

    suspend fun getTotalPlayers(zoneId: Int): Either<NetworkError, Long> {
        return remoteDataSource.getTotalPlayers(zoneId)
    }

    suspend fun getUserPosition(userId: Int): Either<NetworkError, Long> {
        return remoteDataSource.getUserPosition(userId)
    }

}
