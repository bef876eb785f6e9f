/*
 * Runs the opponent sync request and turns its response into a domain User: the Retrofit call is
 * awaited through awaitNetworkResponse, errors pass through unchanged, and the payload's data is
 * converted by the injected mapper.
 */
package app.prirafen

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.user.mapper.PrivateUserMapper
import ro.cynetor.cards.prirafen.OpponentSyncDTO
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class OpponentSyncRemoteDataSource(
    private val opponentSyncAPIService: OpponentSyncAPIService,
    private val remoteUserMapper: PrivateUserMapper
) {

    suspend fun syncGame(
        opponentSyncDTO: OpponentSyncDTO,
        bearedToken: String
    ): Either<NetworkError, User> {
        // Left is built anew rather than returned as is, so that its right-hand type parameter
        // becomes User.
        return when (val result = awaitNetworkResponse(
            opponentSyncAPIService.syncOpponent(
                opponentSyncDTO,
                bearedToken
            )
        )) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.let(remoteUserMapper::toUser))
        }
    }
}
