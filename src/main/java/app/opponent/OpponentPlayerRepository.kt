/*
 * Passes the loading and saving of opponent results straight through to OpponentPlayerDataSource,
 * with no logic of its own.
 */
package app.opponent

import ro.cynetor.cards.cynetec.OpponentResult

class OpponentPlayerRepository(private val opponentPlayerDataSource: OpponentPlayerDataSource) {

    suspend fun loadAll(): List<OpponentResult> = opponentPlayerDataSource.loadAll()

    suspend fun saveAll(list: List<OpponentResult>) = opponentPlayerDataSource.saveAll(list)
}
