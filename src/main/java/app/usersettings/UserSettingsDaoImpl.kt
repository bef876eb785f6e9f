/*
 * Reads and writes user settings in the `user_settings` table through Room. The entity's Locale is
 * spread over three `locale_*` columns and the push flag is stored as an integer. Insert and
 * update share bindEntity, so both fill placeholders 1 to 5 in the same column order, and update
 * then binds the id for its WHERE clause at 6. Every write runs through performBlocking inside a
 * transaction, getSettings runs read-only without one, and each method prepares, steps and closes
 * its own statement.
 */
package app.usersettings

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.locale.Locale
import ro.cynetor.cards.usersettings.UserSettingsEntity

/**
 * Generated implementation of UserSettingsDao over the `user_settings` table; the locale is
 * embedded as the `locale_*` columns.
 */
class UserSettingsDaoImpl(
    private val __db: RoomDatabase
) : UserSettingsDao() {
    /**
     * INSERT OR REPLACE replaces any row with the same id, so inserting settings with id 1 twice
     * leaves one row holding the second values.
     */
    private val __insertAdapterOfUserSettingsEntity = object : EntityInsertAdapter<UserSettingsEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `user_settings` (`id`,`is_push_enabled`,`locale_id`,`locale_languageCode`,`locale_countryCode`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UserSettingsEntity) {
            bindEntity(statement, entity)
        }
    }

    private val __deleteAdapterOfUserSettingsEntity = object : EntityDeleteOrUpdateAdapter<UserSettingsEntity>() {
        override fun createQuery(): String = "DELETE FROM `user_settings` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: UserSettingsEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    /**
     * UPDATE OR ABORT finds the row by the entity's id and aborts the statement on a constraint
     * conflict; an entity whose id has no row changes nothing.
     */
    private val __updateAdapterOfUserSettingsEntity = object : EntityDeleteOrUpdateAdapter<UserSettingsEntity>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `user_settings` SET `id` = ?,`is_push_enabled` = ?,`locale_id` = ?,`locale_languageCode` = ?,`locale_countryCode` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: UserSettingsEntity) {
            bindEntity(statement, entity)
            statement.bindLong(6, entity.id.toLong())
        }
    }

    /**
     * The placeholder order must match the column lists of both queries; the boolean becomes 1 or
     * 0, so true binds 1L.
     */
    private fun bindEntity(statement: SQLiteStatement, entity: UserSettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, if (entity.isPushEnabled) 1L else 0L)
        statement.bindLong(3, entity.locale.id.toLong())
        statement.bindText(4, entity.locale.languageCode)
        statement.bindText(5, entity.locale.countryCode)
    }

    override fun insert(item: UserSettingsEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfUserSettingsEntity.insert(_connection, item)
    }

    /**
     * All items go through the one insert adapter within a single transaction, each replacing any
     * row with the same id.
     */
    override fun insertAll(items: List<UserSettingsEntity>): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfUserSettingsEntity.insert(_connection, items)
    }

    override fun update(item: UserSettingsEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __updateAdapterOfUserSettingsEntity.handle(_connection, item)
    }

    override fun delete(item: UserSettingsEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __deleteAdapterOfUserSettingsEntity.handle(_connection, item)
    }

    /**
     * LIMIT 1 returns at most one row; with several rows in the table, no ORDER BY fixes which one
     * is picked.
     */
    override fun getSettings(): UserSettingsEntity = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM `user_settings` LIMIT 1")
        try {
            // Columns are found by name, so the order in which SELECT * returns them does not
            // matter; a missing column throws.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfIsPushEnabled: Int = getColumnIndexOrThrow(_stmt, "is_push_enabled")
            val _columnIndexOfLocaleId: Int = getColumnIndexOrThrow(_stmt, "locale_id")
            val _columnIndexOfLanguageCode: Int = getColumnIndexOrThrow(_stmt, "locale_languageCode")
            val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "locale_countryCode")
            if (_stmt.step()) {
                val _tmpLocale = Locale(
                    _stmt.getLong(_columnIndexOfLocaleId).toInt(),
                    _stmt.getText(_columnIndexOfLanguageCode),
                    _stmt.getText(_columnIndexOfCountryCode)
                )
                // The constructor takes id, locale and push flag, an order unlike the columns; any
                // nonzero is_push_enabled reads as true, so 1 gives true and 0 gives false.
                UserSettingsEntity(
                    _stmt.getLong(_columnIndexOfId).toInt(),
                    _tmpLocale,
                    _stmt.getLong(_columnIndexOfIsPushEnabled).toInt() != 0
                )
            } else {
                // An empty table makes getSettings throw IllegalStateException instead of
                // returning null.
                error("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.usersettings.UserSettingsEntity'.")
            }
        } finally {
            _stmt.close()
        }
    }

    override fun clearAll(): Unit = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM `user_settings`")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    companion object {
        /**
         * Empty because every column maps directly to an integer or text value without a type
         * converter.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
