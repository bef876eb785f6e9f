/*
 * Passes an opponent-game upload and its bearer token through to the remote data source.
 */
package app.prirafen

import ro.cynetor.cards.prirafen.OpponentSyncDTO

class OpponentSyncRepository (
    private val opponentSyncRemoteDataSource: OpponentSyncRemoteDataSource
) {
    suspend fun syncGame(
        opponentSyncDTO: OpponentSyncDTO,
        bearedToken: String) = opponentSyncRemoteDataSource.syncGame(opponentSyncDTO, bearedToken)
}
