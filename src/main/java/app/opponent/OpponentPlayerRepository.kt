package app.opponent

import ro.cynetor.cards.cynetec.CyneTec

class OpponentPlayerRepository(private val opponentPlayerDataSource: OpponentPlayerDataSource) {

    /**
     * Results come back newest id first, as ordered by the DAO query.
     */
    suspend fun loadAll(): List<CyneTec> = opponentPlayerDataSource.loadAll()

    /**
     * Saving acts as an upsert keyed on id.
     */
    suspend fun saveAll(list: List<CyneTec>) = opponentPlayerDataSource.saveAll(list)
}
