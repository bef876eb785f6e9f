package app.prirafen

import ro.cynetor.cards.prirafen.PriraFenDTO

class PriraFenRepository (
    private val priraFenRemoteDataSource: PriraFenRemoteDataSource
) {
    /**
     * Passes straight through to the remote source, adding no caching or retry.
     */
    suspend fun syncGame(
        priraFenDTO: PriraFenDTO,
        bearedToken: String) = priraFenRemoteDataSource.syncGame(priraFenDTO, bearedToken)
}
