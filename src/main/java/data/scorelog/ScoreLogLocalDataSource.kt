/*
 * Serves score logs from the local database as domain ScoreLog objects. It converts in both
 * directions through ScoreLogMapper and passes the entities to ScoreLogDao.
 */
package data.scorelog

import ro.cynetor.cards.scorelog.ScoreLog

class ScoreLogLocalDataSource(private val scoreLogDAO: ScoreLogDao, private val scoreLogMapper: ScoreLogMapper) {

    suspend fun loadScoreLogs(
        createdAfter: Long, amount: Int
    ): List<ScoreLog> =
        scoreLogDAO.getRecentScoreLogs(createdAfter, amount).map { scoreLogMapper.toScoreLog(it) }

    suspend fun deleteAll(scoreLog: List<ScoreLog>) {
        val items = scoreLog.map { scoreLogMapper.toEntity(it) }
        // An empty input skips the DAO call entirely.
        if (items.isNotEmpty()) {
            scoreLogDAO.deleteAll(items)
        }
    }
    suspend fun insert(scoreLog: ScoreLog) {
        scoreLogDAO.insert(scoreLogMapper.toEntity(scoreLog))
    }

}
