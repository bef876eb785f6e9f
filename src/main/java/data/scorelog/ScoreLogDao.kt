/*
 * Declares Room access to the score_log table: a read filtered by creation time and sorted oldest
 * first, plus a bulk delete built on the inherited single-row delete.
 */
package data.scorelog

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import database.BaseDao
import ro.cynetor.cards.scorelog.ScoreLogEntity

@Dao
abstract class ScoreLogDao : BaseDao<ScoreLogEntity> {

    @Query(value = "SELECT * FROM `score_log` " +
        "WHERE `created_at` >= :createdAfter " +
        "ORDER BY `created_at` ASC LIMIT :amount"
    )
    abstract fun getRecentScoreLogs(createdAfter: Long, amount: Int): List<ScoreLogEntity>

    /**
     * Deletes the rows one at a time by calling delete for each, so an empty list does nothing.
     */
    @Transaction
    open fun deleteAll(scoreLog: List<ScoreLogEntity>) = scoreLog.forEach { delete(it) }
}
