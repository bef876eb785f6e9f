package app.opponent

import app.cynetec.mapper.CyneTecEntityMapper
import ro.cynetor.cards.cynetec.CyneTec

class OpponentPlayerDataSource(
    private val cyneTecDAO: LocationsDao,
    private val cyneTecLocalMapper: CyneTecEntityMapper,
) {

    /**
     * Each stored row maps to one result; an empty table gives an empty list.
     */
    suspend fun loadAll(): List<CyneTec> =
        cyneTecDAO.getAll().map { cyneTecLocalMapper.entityToResult(it) }

    /**
     * Rows whose id already exists are replaced, not duplicated.
     */
    suspend fun saveAll(list: List<CyneTec>) =
        cyneTecDAO.insertAll(list.map { cyneTecLocalMapper.resultToEntity(it) })
}
