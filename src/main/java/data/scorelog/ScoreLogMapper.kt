/*
 * Converts between the domain ScoreLog and the stored ScoreLogEntity. The conversion copies all
 * fields unchanged except the opponent, which is stored by id and looked up again when read.
 */
package data.scorelog

import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.scorelog.ScoreLog
import ro.cynetor.cards.scorelog.ScoreLogEntity

class ScoreLogMapper {

    /**
     * The !! throws a NullPointerException when OpponentPlayer.fromId returns null for the stored
     * id.
     */
    fun toScoreLog(scoreLogEntity: ScoreLogEntity): ScoreLog {
        return ScoreLog(
            scoreLogEntity.uuid,
            scoreLogEntity.createdAt,
            scoreLogEntity.updatedAt,
            OpponentPlayer.fromId(scoreLogEntity.opponentPlayer)!!,
            scoreLogEntity.isWon
        )
    }
    
    /**
     * Stores the opponent by its id so that toScoreLog can look it up again.
     */
    fun toEntity(scoreLog: ScoreLog): ScoreLogEntity {
        return ScoreLogEntity(
            scoreLog.uuid,
            scoreLog.createdAt,
            scoreLog.updatedAt,
            scoreLog.opponentPlayer.id,
            scoreLog.isWon
        )
    }
}
