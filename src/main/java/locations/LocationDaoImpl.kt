/*
 * Maps rows of the locations table to LocationEntity values for LocationDao callers, and runs
 * every statement through Room's performBlocking on the RoomDatabase passed to the constructor.
 * The constructor builds three statement adapters: insert, delete and update. Each pairs a SQL
 * string with a bind function whose positions follow the column order id, name, name_normalized,
 * country_id. Each read method prepares a statement, binds its arguments, looks up the column
 * indices once, steps through the rows building entities, and closes the statement in a finally
 * block so it is released even when reading throws. Writes pass read-only false and run inside a
 * transaction; reads pass read-only true and run outside one.
 */
package locations

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.screens.region.location.LocationEntity

/**
 * Implements LocationDao over one RoomDatabase; the fields below are assigned once in init and
 * shared by every call afterwards.
 */
@Suppress("CAST_NEVER_SUCCEEDS")
public class LocationDaoImpl(
  __db: RoomDatabase
) : LocationDao {
  private val __insertAdapterOflocationEntity: EntityInsertAdapter<LocationEntity>

  private val __deleteAdapterOflocationEntity: EntityDeleteOrUpdateAdapter<LocationEntity>

  private val __updateAdapterOflocationEntity: EntityDeleteOrUpdateAdapter<LocationEntity>

  private val __db: RoomDatabase

  init {
    this.__db = __db
    this.__insertAdapterOflocationEntity = object : EntityInsertAdapter<LocationEntity>() {
      // With INSERT OR REPLACE, an entity whose id already exists overwrites the stored row
      // instead of failing on the key.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `locations` (`id`,`name`,`name_normalized`,`country_id`) VALUES (?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        // The entity's Int id and country id are bound as SQLite integers through toLong.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.nameNormalized)
        statement.bindLong(4, entity.countryId.toLong())
      }
    }
    this.__deleteAdapterOflocationEntity = object : EntityDeleteOrUpdateAdapter<LocationEntity>() {
      // Rows are matched by id alone, so bind needs only the entity's id.
      public override fun createQuery(): String = "DELETE FROM `locations` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOflocationEntity = object : EntityDeleteOrUpdateAdapter<LocationEntity>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `locations` SET `id` = ?,`name` = ?,`name_normalized` = ?,`country_id` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.nameNormalized)
        statement.bindLong(4, entity.countryId.toLong())
        // Position 5 is the WHERE id and position 1 writes the same value, so the row is found by
        // its current id and its id stays unchanged; OR ABORT stops the statement on a constraint
        // conflict.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Every item goes through the insert adapter inside one write transaction, so a failure partway
   * through leaves none of the batch stored; an empty list writes nothing.
   */
  public override fun insertAllLocations(items: List<LocationEntity>): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOflocationEntity.insert(_connection, items)
  }


  public override fun findAllByCountry(countryId: Int): List<LocationEntity> {
    // Rows come back sorted by name ascending; a country with no rows yields an empty list, not an
    // error.
    val _sql: String = "SELECT * FROM `locations` WHERE `country_id` = ? ORDER by `name` ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, countryId.toLong())
        // getColumnIndexOrThrow throws if a column is absent from the result, so a table missing
        // one of the four columns fails before any row is read; the indices are resolved once and
        // reused for each row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = getColumnIndexOrThrow(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = getColumnIndexOrThrow(_stmt, "country_id")
        val _result: MutableList<LocationEntity> = ArrayList<LocationEntity>()
        while (_stmt.step()) {
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt to fit the entity's Int
          // fields.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.getText(_columnIndexOfNameNormalized)
          val _tmpCountryId: Int
          _tmpCountryId = _stmt.getLong(_columnIndexOfCountryId).toInt()
          _result.add(LocationEntity(_tmpId,_tmpName,_tmpNameNormalized,_tmpCountryId))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun findAllByCountryAndName(countryId: Int, name: String): List<LocationEntity>
      {
    // This is a substring search. Each bound name is wrapped in % wildcards, so "ara" matches any
    // name containing it, and SQLite's LIKE ignores ASCII case, so "ARA" matches too. A % or _
    // inside name also acts as a wildcard. A row qualifies when either name or name_normalized
    // contains the text.
    val _sql: String = """
        |SELECT * FROM `locations` WHERE `country_id` = ? AND (`name` LIKE '%' || ? || '%' OR `name_normalized` LIKE '%' || ? || '%') ORDER by `name` ASC
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, countryId.toLong())
        _argIndex = 2
        // The same text is bound at positions 2 and 3, one for each LIKE.
        _stmt.bindText(_argIndex, name)
        _argIndex = 3
        _stmt.bindText(_argIndex, name)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = getColumnIndexOrThrow(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = getColumnIndexOrThrow(_stmt, "country_id")
        val _result: MutableList<LocationEntity> = ArrayList<LocationEntity>()
        while (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.getText(_columnIndexOfNameNormalized)
          val _tmpCountryId: Int
          _tmpCountryId = _stmt.getLong(_columnIndexOfCountryId).toInt()
          _result.add(LocationEntity(_tmpId,_tmpName,_tmpNameNormalized,_tmpCountryId))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun findById(id: Int): LocationEntity {
    val _sql: String = "SELECT * FROM `locations` WHERE `id` = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = getColumnIndexOrThrow(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = getColumnIndexOrThrow(_stmt, "country_id")
        val _result: LocationEntity
        // At most one row is read; if no row has this id, error() throws IllegalStateException
        // instead of returning null.
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.getText(_columnIndexOfNameNormalized)
          val _tmpCountryId: Int
          _tmpCountryId = _stmt.getLong(_columnIndexOfCountryId).toInt()
          _result = LocationEntity(_tmpId,_tmpName,_tmpNameNormalized,_tmpCountryId)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.screens.region.location.LocationEntity'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun findByCountryAndName(countryId: Int, name: String): LocationEntity? {
    // Uses the same filter as findAllByCountryAndName, but with LIMIT 1 and no ORDER BY, so when
    // several rows match, SQLite decides which one is returned.
    val _sql: String = """
        |SELECT * FROM `locations` WHERE `country_id` = ? AND (`name` LIKE '%' || ? || '%' OR `name_normalized` LIKE '%' || ? || '%') LIMIT 1
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, countryId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, name)
        _argIndex = 3
        _stmt.bindText(_argIndex, name)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = getColumnIndexOrThrow(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = getColumnIndexOrThrow(_stmt, "country_id")
        val _result: LocationEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.getText(_columnIndexOfNameNormalized)
          val _tmpCountryId: Int
          _tmpCountryId = _stmt.getLong(_columnIndexOfCountryId).toInt()
          _result = LocationEntity(_tmpId,_tmpName,_tmpNameNormalized,_tmpCountryId)
        } else {
          // No match returns null rather than throwing, unlike findById.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM `locations`"
    // A single step runs the DELETE inside a write transaction; it returns no rows.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM `locations`"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row, so the else branch is only a fallback; the Long count is
        // narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp.toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no type converters, since every column maps directly to Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
