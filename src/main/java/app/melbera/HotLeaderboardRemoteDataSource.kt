/*
 * Calls the hot leaderboard API and turns each response into an Either. Network errors pass
 * through unchanged on the Left. A success is unwrapped from its NetworkResponse on the Right: the
 * player DTOs are mapped to Player through PlayerMapper, and the count responses are reduced to
 * their Long value.
 */
package app.melbera

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.player.mapper.PlayerMapper
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.utils.Either

class HotLeaderboardRemoteDataSource(
    private val hotLeaderboardAPIService: HotLeaderboardAPIService,
    private val playerMapper: PlayerMapper
) {
    suspend fun getHotPlayers(
        period: Period,
        opponent: OpponentPlayer,
        zoneId: Int?
    ): Either<NetworkError, List<Player>> {
        // The when covers both Either cases, so the error type flows through without change. Only
        // the success data is transformed, one DTO at a time.
        return when (val result = hotLeaderboardAPIService.getHotPlayers(period, opponent, zoneId).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.map { playerMapper.fromHotPlayerDTO(it) })
        }
    }

    suspend fun getTotalPlayers(period: Period, opponent: OpponentPlayer, zoneId: Int): Either<NetworkError, Long> {
        // Extracts the Long from the LongResponse envelope. getUserPosition below uses the same
        // unwrap.
        return when (val result = hotLeaderboardAPIService.getTotalPlayers(period, opponent, zoneId).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.value)
        }
    }

    suspend fun getUserPosition(period: Period, opponent: OpponentPlayer, userId: Int, zoneId: Int): Either<NetworkError, Long> {
        return when (val result = hotLeaderboardAPIService.getUserPosition(period, opponent, userId, zoneId).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.value)
        }
    }
}
