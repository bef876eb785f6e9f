package app.opponent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ro.cynetor.cards.cynetec.OpponentResultEntity

/**
 * Access to the `opponent_player_result` table (the results against each CPU opponent);
 * OpponentResultDaoImpl is its generated implementation.
 */
@Dao
interface OpponentResultDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<OpponentResultEntity>)

    @Query("SELECT * FROM `opponent_player_result` ORDER BY `id` DESC")
    fun getAll(): List<OpponentResultEntity>
}
