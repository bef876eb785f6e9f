/*
 * Implements the user DAO over a Room database with prepared SQLite statements. insert, insertAll,
 * update and delete use adapters made once in init: each adapter's createQuery text holds numbered
 * placeholders, and its bind fills them from a UserEntity. Every write runs through
 * performBlocking on a writable connection inside a transaction, while getFirstUser reads on a
 * read-only connection with no transaction and builds the entity column by column. replaceAll
 * reaches the base class's delete-then-insert, whose deleteAll and insert calls dispatch back into
 * this class's overrides while replaceAll's transaction is still open.
 */
package app.user

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.user.repository.UserEntity

public class UserDaoImpl(
    __db: RoomDatabase
) : BaseUserDao() {
    /**
     * Database whose connections every method borrows through performBlocking.
     */
    private val __db: RoomDatabase

    /**
     * Insert adapter reused by insert and insertAll; it is built once in init.
     */
    private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>

    /**
     * Deletes by id alone; the passed entity's other fields are ignored.
     */
    private val __deleteAdapterOfUserEntity: EntityDeleteOrUpdateAdapter<UserEntity>

    /**
     * Update adapter used by update; it matches the row by the entity's id.
     */
    private val __updateAdapterOfUserEntity: EntityDeleteOrUpdateAdapter<UserEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
            // OR REPLACE deletes any existing row that conflicts with the new one on a unique or
            // primary key and then writes it, rather than failing the insert.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `user` (`id`,`email`,`token`,`nickname`,`first_name`,`last_name`,`description`,`location_id`,`profile_picture`,`xp`,`user_rank`,`zone_id`,`won_games`,`lost_games`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholders are 1-based and follow the column list, so index 3 is token and index
            // 14 is lost_games; nullable text fields bind SQL NULL when null, while id, email and
            // the Int fields are always bound.
            protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.email)
                val _tmpToken: String? = entity.token
                if (_tmpToken == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpToken)
                }
                val _tmpNickname: String? = entity.nickname
                if (_tmpNickname == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpNickname)
                }
                val _tmpFirstName: String? = entity.firstName
                if (_tmpFirstName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpFirstName)
                }
                val _tmpLastName: String? = entity.lastName
                if (_tmpLastName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpLastName)
                }
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpDescription)
                }
                // Widening Int to Long loses nothing.
                statement.bindLong(8, entity.locationId.toLong())
                val _tmpProfilePicture: String? = entity.profilePicture
                if (_tmpProfilePicture == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpProfilePicture)
                }
                statement.bindLong(10, entity.xp.toLong())
                statement.bindLong(11, entity.userRank.toLong())
                statement.bindLong(12, entity.zoneId.toLong())
                statement.bindLong(13, entity.wonGames.toLong())
                statement.bindLong(14, entity.lostGames.toLong())
            }
        }
        this.__deleteAdapterOfUserEntity = object : EntityDeleteOrUpdateAdapter<UserEntity>() {
            protected override fun createQuery(): String = "DELETE FROM `user` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
        this.__updateAdapterOfUserEntity = object : EntityDeleteOrUpdateAdapter<UserEntity>() {
            // OR ABORT undoes just this statement on a constraint conflict and reports the error;
            // the fifteenth placeholder is the WHERE id.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `user` SET `id` = ?,`email` = ?,`token` = ?,`nickname` = ?,`first_name` = ?,`last_name` = ?,`description` = ?,`location_id` = ?,`profile_picture` = ?,`xp` = ?,`user_rank` = ?,`zone_id` = ?,`won_games` = ?,`lost_games` = ? WHERE `id` = ?"

            // Binding matches the insert plus index 15: an entity with id 7 sets id = 7 and
            // matches WHERE id = 7, so the row keeps its id, and an id that matches no row updates
            // nothing.
            protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.email)
                val _tmpToken: String? = entity.token
                if (_tmpToken == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpToken)
                }
                val _tmpNickname: String? = entity.nickname
                if (_tmpNickname == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpNickname)
                }
                val _tmpFirstName: String? = entity.firstName
                if (_tmpFirstName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpFirstName)
                }
                val _tmpLastName: String? = entity.lastName
                if (_tmpLastName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpLastName)
                }
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpDescription)
                }
                statement.bindLong(8, entity.locationId.toLong())
                val _tmpProfilePicture: String? = entity.profilePicture
                if (_tmpProfilePicture == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpProfilePicture)
                }
                statement.bindLong(10, entity.xp.toLong())
                statement.bindLong(11, entity.userRank.toLong())
                statement.bindLong(12, entity.zoneId.toLong())
                statement.bindLong(13, entity.wonGames.toLong())
                statement.bindLong(14, entity.lostGames.toLong())
                statement.bindLong(15, entity.id.toLong())
            }
        }
    }

    /**
     * The false and true arguments request a writable connection inside a transaction; a
     * conflicting row is replaced as the adapter's SQL says.
     */
    public override fun insert(entity: UserEntity) {
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            __insertAdapterOfUserEntity.insert(_connection, entity)
        }
    }

    /**
     * Wraps the base delete-then-insert in one write transaction, so a failure in the insert rolls
     * back the delete and leaves the old row in place instead of an empty table.
     */
    public override fun replaceAll(user: UserEntity) {
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            replaceInTransaction(user, _connection)
        }
    }

    /**
     * Reads at most one row on a read-only connection without a transaction, and returns null when
     * the table is empty.
     */
    public override fun getFirstUser(): UserEntity? {
        val _sql: String = "SELECT * FROM `user` LIMIT 1"
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices are looked up by name once before stepping, and getColumnIndexOrThrow
                // throws if a column is absent, so a table missing any of these fourteen columns
                // fails the read rather than returning a partial user.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfLocationId: Int = getColumnIndexOrThrow(_stmt, "location_id")
                val _columnIndexOfProfilePicture: Int =
                    getColumnIndexOrThrow(_stmt, "profile_picture")
                val _columnIndexOfXp: Int = getColumnIndexOrThrow(_stmt, "xp")
                val _columnIndexOfUserRank: Int = getColumnIndexOrThrow(_stmt, "user_rank")
                val _columnIndexOfZoneId: Int = getColumnIndexOrThrow(_stmt, "zone_id")
                val _columnIndexOfWonGames: Int = getColumnIndexOrThrow(_stmt, "won_games")
                val _columnIndexOfLostGames: Int = getColumnIndexOrThrow(_stmt, "lost_games")
                val _result: UserEntity?
                if (_stmt.step()) {
                    // toInt keeps the low 32 bits, so a stored value outside Int range, such as
                    // 4294967297, reads back as 1; values written by this class's adapters come
                    // from Int and fit.
                    val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpToken: String?
                    if (_stmt.isNull(_columnIndexOfToken)) {
                        _tmpToken = null
                    } else {
                        _tmpToken = _stmt.getText(_columnIndexOfToken)
                    }
                    val _tmpNickname: String?
                    if (_stmt.isNull(_columnIndexOfNickname)) {
                        _tmpNickname = null
                    } else {
                        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    }
                    val _tmpFirstName: String?
                    if (_stmt.isNull(_columnIndexOfFirstName)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    }
                    val _tmpLastName: String?
                    if (_stmt.isNull(_columnIndexOfLastName)) {
                        _tmpLastName = null
                    } else {
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpLocationId: Int = _stmt.getLong(_columnIndexOfLocationId).toInt()
                    val _tmpProfilePicture: String?
                    if (_stmt.isNull(_columnIndexOfProfilePicture)) {
                        _tmpProfilePicture = null
                    } else {
                        _tmpProfilePicture = _stmt.getText(_columnIndexOfProfilePicture)
                    }
                    val _tmpXp: Int = _stmt.getLong(_columnIndexOfXp).toInt()
                    val _tmpUserRank: Int = _stmt.getLong(_columnIndexOfUserRank).toInt()
                    val _tmpZoneId: Int = _stmt.getLong(_columnIndexOfZoneId).toInt()
                    val _tmpWonGames: Int = _stmt.getLong(_columnIndexOfWonGames).toInt()
                    val _tmpLostGames: Int = _stmt.getLong(_columnIndexOfLostGames).toInt()
                    // Arguments are positional, so their order must follow UserEntity's
                    // constructor parameters.
                    _result = UserEntity(_tmpId, _tmpEmail, _tmpToken, _tmpNickname, _tmpFirstName,
                        _tmpLastName, _tmpDescription, _tmpLocationId, _tmpProfilePicture, _tmpXp,
                        _tmpUserRank, _tmpZoneId, _tmpWonGames, _tmpLostGames)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Empties the table in its own write transaction; an already empty table is left unchanged.
     */
    public override fun deleteAll() {
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            var _sql: String = "DELETE FROM `user`"
            executeStatement(_sql, _connection)
        }
    }

    /**
     * Runs a statement that returns no rows: one step executes it, and finally closes it even if
     * the step throws.
     */
    private fun executeStatement(sql: String, _connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    // Runs the base delete-then-insert inside the transaction opened by replaceAll.
    protected  fun replaceInTransaction(__param: UserEntity, _connection: SQLiteConnection) {
        // Calls the base body directly; calling replaceAll here would recurse into this override
        // and open another transaction.
        super@UserDaoImpl.replaceAll(__param)
    }

    /**
     * All items go in under one transaction, so if any insert throws the whole batch is rolled
     * back; an empty list writes nothing.
     */
    public override fun insertAll(items: List<UserEntity>): Unit = performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfUserEntity.insert(_connection, items)
    }

    /**
     * Runs the id-matched UPDATE in a write transaction; a missing row is not treated as an error.
     */
    public override fun update(item: UserEntity): Unit = performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfUserEntity.handle(_connection, item)
    }

    /**
     * Deletes the row with the entity's id; a missing row is not treated as an error.
     */
    public override fun delete(item: UserEntity): Unit = performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfUserEntity.handle(_connection, item)
    }

    public companion object {
        /**
         * The list is empty because every column maps directly to Int or String and needs no type
         * converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
