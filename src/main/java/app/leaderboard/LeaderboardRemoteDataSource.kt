/*
 * Calls LeaderboardApi and turns each response into a domain value wrapped in Either. Each method
 * suspends on awaitNetworkResponse. On Right it unwraps the data payload, either mapping every
 * PlayerDTO through PlayerMapper or taking the LongResponse's value. On Left it wraps the same
 * NetworkError in a new Left.
 */
package app.leaderboard

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.player.mapper.PlayerMapper
import ro.cynetor.cards.leaderboards.general.ui.GeneralLeaderboardRequest
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.utils.Either

class LeaderboardRemoteDataSource(
    private val api: LeaderboardApi,
    private val playerMapper: PlayerMapper
) {

    suspend fun getPlayers(request: GeneralLeaderboardRequest): Either<NetworkError, List<Player>> {
        val eitherResponse = api
            .getPlayers(request.zoneId, request.page)
            .awaitNetworkResponse()

        return when (eitherResponse) {
            is Either.Right -> {
                // The server's order is kept, and an empty page yields an empty list.
                val players = eitherResponse.value.data.map { playerMapper.fromPlayerDTO(it) }
                Either.Right(players)
            }
            is Either.Left -> Either.Left(eitherResponse.value)
        }
    }

    suspend fun getUserPosition(userId: Int): Either<NetworkError, Long> {
        val eitherResponse = api
            .getUserPosition(userId)
            .awaitNetworkResponse()

        return when (eitherResponse) {
            is Either.Right -> Either.Right(eitherResponse.value.data.value)
            is Either.Left -> Either.Left(eitherResponse.value)
        }
    }

    suspend fun getTotalPlayers(zoneId: Int): Either<NetworkError, Long> {
        val eitherResponse = api
            .getTotalPlayerCount(zoneId)
            .awaitNetworkResponse()

        return when (eitherResponse) {
            is Either.Right -> Either.Right(eitherResponse.value.data.value)
            is Either.Left -> Either.Left(eitherResponse.value)
        }
    }

}
