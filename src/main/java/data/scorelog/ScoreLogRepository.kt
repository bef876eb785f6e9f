/*
 * Exposes loading, bulk deleting and inserting of score logs by passing each call unchanged to the
 * local data source. The after argument becomes createdAfter.
 */
package data.scorelog

import ro.cynetor.cards.scorelog.ScoreLog

class ScoreLogRepository(
    private val localScoreLogDataSource: ScoreLogLocalDataSource
) {
    suspend fun loadScoreLogs(after: Long, amount: Int): List<ScoreLog> = localScoreLogDataSource.loadScoreLogs(after, amount)
    suspend fun deleteAll(scoreLogs: List<ScoreLog>) = localScoreLogDataSource.deleteAll(scoreLogs)
    suspend fun insert(scoreLog: ScoreLog) = localScoreLogDataSource.insert(scoreLog)
}
