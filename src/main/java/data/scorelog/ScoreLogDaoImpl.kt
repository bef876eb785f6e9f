/*
 * Carries out every ScoreLogDao operation against a RoomDatabase through Room's performBlocking.
 * The one query is read-only and runs outside a transaction. Inserts, deletes, updates and the
 * bulk delete are writes that run in a transaction. The query builds ScoreLogEntity objects by
 * hand from the score_log columns. The write operations pass each entity to one of three private
 * adapters, which bind its fields in column order: uuid, created_at, updated_at, opponent_player,
 * is_won. Booleans are stored as 0 or 1, and the opponent is stored as an integer.
 */
package data.scorelog

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.scorelog.ScoreLogEntity

/**
 * All operations run on the connection that performBlocking gets from this database.
 */
class ScoreLogDaoImpl(
    private val __db: RoomDatabase,
) : ScoreLogDao() {
    private val __insertAdapter: EntityInsertAdapter<ScoreLogEntity> = ScoreLogInsertAdapter()

    private val __deleteAdapter: EntityDeleteOrUpdateAdapter<ScoreLogEntity> = ScoreLogDeleteAdapter()

    private val __updateAdapter: EntityDeleteOrUpdateAdapter<ScoreLogEntity>

    init {
        this.__updateAdapter = ScoreLogUpdateAdapter()
    }

    /**
     * The two placeholders are bound by position: the first gets createdAfter and the second gets
     * amount. Under SQLite's LIMIT rules, an amount of 0 returns an empty list and a negative
     * amount returns every matching row.
     */
    public override fun getRecentScoreLogs(createdAfter: Long, amount: Int): List<ScoreLogEntity>
        = performBlocking(__db, true, false, { _connection ->
            val _sql: String = "SELECT * FROM `score_log` WHERE `created_at` >= ? ORDER BY `created_at` ASC LIMIT ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, createdAfter)
                _argIndex = 2
                _stmt.bindLong(_argIndex, amount.toLong())
                // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws
                // if a column is missing from the result.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
                val _columnIndexOfOpponentPlayer: Int = getColumnIndexOrThrow(_stmt, "opponent_player")
                val _columnIndexOfIsWon: Int = getColumnIndexOrThrow(_stmt, "is_won")
                val _result: MutableList<ScoreLogEntity> = mutableListOf()
                // Each step moves to the next row in ascending created_at order, so the list keeps
                // the SQL ordering.
                while (_stmt.step()) {
                    val _item: ScoreLogEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpOpponentPlayer: Int
                    _tmpOpponentPlayer = _stmt.getLong(_columnIndexOfOpponentPlayer).toInt()
                    val _tmpIsWon: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsWon).toInt()
                    // Any nonzero stored value counts as won. For example, 1 and 2 both read as
                    // true, and only 0 reads as false.
                    _tmpIsWon = _tmp != 0
                    _item = ScoreLogEntity(_tmpUuid, _tmpCreatedAt, _tmpUpdatedAt, _tmpOpponentPlayer, _tmpIsWon)
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed even when binding or reading throws.
                _stmt.close()
            }
        })

    /**
     * Runs the inherited per-row loop inside one write transaction. Each delete call in that loop
     * goes through the delete override below.
     */
    public override fun deleteAll(scoreLog: List<ScoreLogEntity>): Unit = performBlocking(__db, false, true, { _ ->
        super@ScoreLogDaoImpl.deleteAll(scoreLog)
    })

    /**
     * The insert adapter's SQL uses INSERT OR REPLACE, so a row that conflicts with the new one is
     * replaced rather than causing a failure.
     */
    public override fun insert(item: ScoreLogEntity): Unit = performBlocking(__db, false, true, { _connection ->
        this@ScoreLogDaoImpl.__insertAdapter.insert(_connection, item)
    })

    public override fun delete(item: ScoreLogEntity): Unit = performBlocking(__db, false, true, { _connection ->
        this@ScoreLogDaoImpl.__deleteAdapter.handle(_connection, item)
    })

    /**
     * Inserts all items through the same adapter and on the same connection.
     */
    public override fun insertAll(items: List<ScoreLogEntity>): Unit = performBlocking(__db, false, true) { _connection ->
      __insertAdapter.insert(_connection, items)
    }

    /**
     * The row to update is found by the entity's own uuid.
     */
    public override fun update(item: ScoreLogEntity): Unit = performBlocking(__db, false, true) { _connection ->
      __updateAdapter.handle(_connection, item)
    }

    companion object {
        /**
         * No type converters are needed, because every field maps directly to TEXT or INTEGER.
         */
        fun getRequiredConverters(): List<KClass<*>> = kotlin.collections.emptyList()

        fun emptyList(): List<ScoreLogEntity> = kotlin.collections.emptyList()
    }

    private class ScoreLogInsertAdapter : EntityInsertAdapter<ScoreLogEntity>() {
        /**
         * The column order here must match the bind positions 1 to 5 below.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `score_log` (`uuid`,`created_at`,`updated_at`,`opponent_player`,`is_won`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ScoreLogEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindLong(2, entity.createdAt)
            statement.bindLong(3, entity.updatedAt)
            statement.bindLong(4, entity.opponentPlayer.toLong())
            val _tmp: Int = if (entity.isWon) 1 else 0
            statement.bindLong(5, _tmp.toLong())
        }
    }

    /**
     * Rows are matched by uuid alone, so the other fields of the entity don't affect which row is
     * deleted.
     */
    private class ScoreLogDeleteAdapter : EntityDeleteOrUpdateAdapter<ScoreLogEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `score_log` WHERE `uuid` = ?"

        override fun bind(statement: SQLiteStatement, entity: ScoreLogEntity) {
            statement.bindText(1, entity.uuid)
        }
    }

    private class ScoreLogUpdateAdapter : EntityDeleteOrUpdateAdapter<ScoreLogEntity>() {
        /**
         * UPDATE OR ABORT stops the statement if it breaks a constraint.
         */
        override fun createQuery(): String =
            "UPDATE OR ABORT `score_log` SET `uuid` = ?,`created_at` = ?,`updated_at` = ?,`opponent_player` = ?,`is_won` = ? WHERE `uuid` = ?"

        override fun bind(statement: SQLiteStatement, entity: ScoreLogEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindLong(2, entity.createdAt)
            statement.bindLong(3, entity.updatedAt)
            statement.bindLong(4, entity.opponentPlayer.toLong())
            val _tmp: Int = if (entity.isWon) 1 else 0
            statement.bindLong(5, _tmp.toLong())
            // The uuid is bound a second time for the WHERE clause. Because the same value fills
            // the SET clause, this update never changes a row's uuid.
            statement.bindText(6, entity.uuid)
        }
    }
}
