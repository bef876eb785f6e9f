package app.opponent

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.cynetec.CyneTecEntity

class CyneTecDaoImpl(
    private val __db: RoomDatabase
) : LocationsDao {

    private val insertAdapter = CyneTecInsertAdapter()
    private val deleteAdapter = CyneTecDeleteAdapter()
    private val updateAdapter = CyneTecUpdateAdapter()

    /**
     * Read-write and wrapped in one transaction, so a batch is stored entirely or not at all.
     */
    override fun insertAll(items: List<CyneTecEntity>) = performBlocking(__db, false, true) {
        insertInTransaction(items, it)
    }

    /**
     * Read-only, no transaction. Highest id comes first.
     */
    override fun getAll(): List<CyneTecEntity> = performBlocking(__db, true, false) {
        it.queryEntities("SELECT * FROM `opponent_player_result` ORDER BY `id` DESC")
    }

    private fun insertInTransaction(list: List<CyneTecEntity>, connection: SQLiteConnection) =
        insertAdapter.insert(connection, list)

    /**
     * Column indexes are looked up once by name. A renamed or missing column throws before any row
     * is read.
     */
    private fun SQLiteConnection.queryEntities(sql: String): List<CyneTecEntity> {
        val statement = prepare(sql)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(statement, "id")
            val _cursorIndexOfGamesWon = getColumnIndexOrThrow(statement, "games_won")
            val _cursorIndexOfGamesLost = getColumnIndexOrThrow(statement, "games_lost")

            val list = mutableListOf<CyneTecEntity>()
            while (statement.step()) {
                // SQLite integers are read as Long and narrowed to Int; values beyond Int range
                // wrap.
                list.add(
                    CyneTecEntity(
                        id = statement.getLong(_cursorIndexOfId).toInt(),
                        gamesWon = statement.getLong(_cursorIndexOfGamesWon).toInt(),
                        gamesLost = statement.getLong(_cursorIndexOfGamesLost).toInt()
                    )
                )
            }

            return list
        } finally {
            statement.close()
        }
    }

    private class CyneTecInsertAdapter : EntityInsertAdapter<CyneTecEntity>() {
        /**
         * OR REPLACE deletes any existing row with the same id before inserting.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `opponent_player_result` (`id`,`games_won`,`games_lost`) VALUES (?,?,?)"

        /**
         * Bind positions are 1-based and follow the column order in the query.
         */
        override fun bind(statement: SQLiteStatement, entity: CyneTecEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gamesWon.toLong())
            statement.bindLong(3, entity.gamesLost.toLong())
        }
    }

    private class CyneTecDeleteAdapter : EntityDeleteOrUpdateAdapter<CyneTecEntity>() {
        override fun createQuery() = "DELETE FROM `opponent_player_result` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CyneTecEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    private class CyneTecUpdateAdapter : EntityDeleteOrUpdateAdapter<CyneTecEntity>() {
        override fun createQuery() = "UPDATE OR ABORT `opponent_player_result` SET `id` = ?,`games_won` = ?,`games_lost` = ? WHERE `id` = ?"

        /**
         * The id is bound twice: as the new value and as the WHERE key.
         */
        override fun bind(statement: SQLiteStatement, entity: CyneTecEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gamesWon.toLong())
            statement.bindLong(3, entity.gamesLost.toLong())
            statement.bindLong(4, entity.id.toLong())
        }
    }

    companion object {
        /**
         * Every column is a plain integer, so no type converters are needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
