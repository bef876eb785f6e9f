package app.opponent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ro.cynetor.cards.cynetec.CyneTecEntity

/**
 * Access to the `opponent_player_result` table (the results against each CPU opponent);
 * CyneTecDaoImpl is its generated implementation.
 */
@Dao
interface LocationsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<CyneTecEntity>)

    @Query("SELECT * FROM `opponent_player_result` ORDER BY `id` DESC")
    fun getAll(): List<CyneTecEntity>
}
