/*
 * Implements the opponent result DAO on Room's SQLite connection API. insertAll upserts rows into
 * opponent_player_result, and getAll returns every row with the highest id first. Both run through
 * performBlocking, which blocks the calling thread until Room finishes the work. Inserts use a
 * reusable adapter that binds each entity's three columns. Reads prepare a statement, look up the
 * column indexes once, and then build the entities row by row.
 */
package app.opponent

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.cynetec.OpponentResultEntity

class OpponentResultDaoImpl(
    private val __db: RoomDatabase
) : OpponentResultDao {

    private val insertAdapter = OpponentResultInsertAdapter()
    private val deleteAdapter = OpponentResultDeleteAdapter()
    private val updateAdapter = OpponentResultUpdateAdapter()

    /**
     * The flags ask for a writable connection inside a transaction, so a batch that fails partway
     * is rolled back rather than half applied.
     */
    override fun insertAll(items: List<OpponentResultEntity>) = performBlocking(__db, false, true) {
        insertInTransaction(items, it)
    }

    /**
     * This read is read-only and runs outside a transaction; an empty table gives an empty list.
     */
    override fun getAll(): List<OpponentResultEntity> = performBlocking(__db, true, false) {
        it.queryEntities("SELECT * FROM `opponent_player_result` ORDER BY `id` DESC")
    }

    private fun insertInTransaction(list: List<OpponentResultEntity>, connection: SQLiteConnection) =
        insertAdapter.insert(connection, list)

    private fun SQLiteConnection.queryEntities(sql: String): List<OpponentResultEntity> {
        val statement = prepare(sql)
        try {
            // Each index is resolved by name once, before stepping. A missing column throws
            // instead of reading the wrong field.
            val _cursorIndexOfId = getColumnIndexOrThrow(statement, "id")
            val _cursorIndexOfGamesWon = getColumnIndexOrThrow(statement, "games_won")
            val _cursorIndexOfGamesLost = getColumnIndexOrThrow(statement, "games_lost")

            val list = mutableListOf<OpponentResultEntity>()
            // step moves to the next row and returns false after the last one, which ends the
            // loop.
            while (statement.step()) {
                list.add(
                    OpponentResultEntity(
                        id = statement.getLong(_cursorIndexOfId).toInt(),
                        gamesWon = statement.getLong(_cursorIndexOfGamesWon).toInt(),
                        gamesLost = statement.getLong(_cursorIndexOfGamesLost).toInt()
                    )
                )
            }

            return list
        } finally {
            // Closing the statement in finally releases it even when a column lookup or a read
            // throws.
            statement.close()
        }
    }

    private class OpponentResultInsertAdapter : EntityInsertAdapter<OpponentResultEntity>() {
        /**
         * OR REPLACE makes a row whose id already exists overwrite the old row, so saving the same
         * result twice updates it instead of failing.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `opponent_player_result` (`id`,`games_won`,`games_lost`) VALUES (?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: OpponentResultEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gamesWon.toLong())
            statement.bindLong(3, entity.gamesLost.toLong())
        }
    }

    private class OpponentResultDeleteAdapter : EntityDeleteOrUpdateAdapter<OpponentResultEntity>() {
        override fun createQuery() = "DELETE FROM `opponent_player_result` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: OpponentResultEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    private class OpponentResultUpdateAdapter : EntityDeleteOrUpdateAdapter<OpponentResultEntity>() {
        /**
         * The id is bound twice: once as the new value and once in WHERE to find the row to
         * change.
         */
        override fun createQuery() = "UPDATE OR ABORT `opponent_player_result` SET `id` = ?,`games_won` = ?,`games_lost` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: OpponentResultEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gamesWon.toLong())
            statement.bindLong(3, entity.gamesLost.toLong())
            statement.bindLong(4, entity.id.toLong())
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
