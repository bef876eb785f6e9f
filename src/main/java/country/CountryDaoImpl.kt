/*
 * Stores country rows in the `countries` table, whose only column is id, through Room. Each write
 * runs in a transaction through performBlocking and uses its own adapter. The two reads run
 * read-only and build a CountryEntity from the id column of each row.
 */
package country

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.screens.region.country.CountryEntity

/**
 * Generated implementation of CountryDao over the `countries` table.
 */
class CountryDaoImpl(
    private val __db: RoomDatabase
) : CountryDao {
    /**
     * INSERT OR REPLACE makes inserting an existing id replace that row, so a duplicate never adds
     * a second row.
     */
    private val __insertAdapterOfCountryEntity = object : EntityInsertAdapter<CountryEntity>() {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `countries` (`id`) VALUES (?)"

        override fun bind(statement: SQLiteStatement, entity: CountryEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    /**
     * Deleting an id that has no row removes nothing and raises no error.
     */
    private val __deleteAdapterOfCountryEntity = object : EntityDeleteOrUpdateAdapter<CountryEntity>() {
        override fun createQuery(): String = "DELETE FROM `countries` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CountryEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    private val __updateAdapterOfCountryEntity = object : EntityDeleteOrUpdateAdapter<CountryEntity>() {
        override fun createQuery(): String = "UPDATE OR ABORT `countries` SET `id` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: CountryEntity) {
            // Both placeholders take the entity's id, so the row is matched and rewritten with the
            // same value.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.id.toLong())
        }
    }

    override fun insert(country: CountryEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfCountryEntity.insert(_connection, country)
    }

    override fun delete(country: CountryEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __deleteAdapterOfCountryEntity.handle(_connection, country)
    }

    override fun update(country: CountryEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __updateAdapterOfCountryEntity.handle(_connection, country)
    }

    /**
     * Rows come sorted by ascending id; an empty table gives an empty list, not an error.
     */
    override fun getAll(): List<CountryEntity> = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM `countries` ORDER by `id` ASC")
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result = ArrayList<CountryEntity>()
            while (_stmt.step()) {
                _result.add(CountryEntity(_stmt.getLong(_columnIndexOfId).toInt()))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The id is bound before step; when no row matches, this throws IllegalStateException instead
     * of returning null.
     */
    override fun getById(countryId: Int): CountryEntity = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM `countries` WHERE id = ?")
        try {
            _stmt.bindLong(1, countryId.toLong())
            // Looked up by name, so the column's position in SELECT * does not matter.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            if (_stmt.step()) {
                CountryEntity(_stmt.getLong(_columnIndexOfId).toInt())
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.screens.region.country.CountryEntity'.")
            }
        } finally {
            _stmt.close()
        }
    }

    companion object {
        /**
         * Empty because id is stored as a plain integer that needs no type converter.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
