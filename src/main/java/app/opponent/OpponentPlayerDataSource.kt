/*
 * Reads and writes opponent results through the DAO, using the mapper to convert each item between
 * the stored entity and the OpponentResult model in both directions.
 */
package app.opponent

import app.cynetec.mapper.OpponentResultEntityMapper
import ro.cynetor.cards.cynetec.OpponentResult

class OpponentPlayerDataSource(
    private val opponentResultDAO: OpponentResultDao,
    private val opponentResultLocalMapper: OpponentResultEntityMapper,
) {

    suspend fun loadAll(): List<OpponentResult> =
        opponentResultDAO.getAll().map { opponentResultLocalMapper.entityToResult(it) }

    suspend fun saveAll(list: List<OpponentResult>) =
        opponentResultDAO.insertAll(list.map { opponentResultLocalMapper.resultToEntity(it) })
}
