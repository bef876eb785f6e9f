package locations

import i2.e_2
import i2.f_2
import i2.u_2
import kotlin.reflect.KClass
import n2.a_2
import n2.i_2
import ro.cynetor.cards.screens.region.location.LocationEntity

@Suppress("CAST_NEVER_SUCCEEDS")
public class LocationDaoImpl(
  __db: u_2
) : LocationDao {
  private val __insertAdapterOflocationEntity: f_2<LocationEntity>

  private val __deleteAdapterOflocationEntity: e_2<LocationEntity>

  private val __updateAdapterOflocationEntity: e_2<LocationEntity>

  private val __db: u_2

  init {
    this.__db = __db
    // Bind positions follow the ? order in the SQL. A row that conflicts on a unique constraint is
    // replaced, not rejected.
    this.__insertAdapterOflocationEntity = object : f_2<LocationEntity>() {
      override fun b(): String =
          "INSERT OR REPLACE INTO `locations` (`id`,`name`,`name_normalized`,`country_id`) VALUES (?,?,?,?)"

      override fun a(statement: q2.e_2, entity: LocationEntity) {
        statement.g(1, entity.id.toLong())
        statement.R(2, entity.name)
        statement.R(3, entity.nameNormalized)
        statement.g(4, entity.countryId.toLong())
      }
    }
    this.__deleteAdapterOflocationEntity = object : e_2<LocationEntity>() {
      public override fun b(): String = "DELETE FROM `locations` WHERE `id` = ?"

      public override fun a(statement: q2.e_2, entity: LocationEntity) {
        statement.g(1, entity.id.toLong())
      }
    }
    // Position 5 is the WHERE key and holds the same id as position 1, so an update never changes
    // a row's id. A constraint conflict aborts the statement.
    this.__updateAdapterOflocationEntity = object : e_2<LocationEntity>() {
      public override fun b(): String =
          "UPDATE OR ABORT `locations` SET `id` = ?,`name` = ?,`name_normalized` = ?,`country_id` = ? WHERE `id` = ?"

      public override fun a(statement: q2.e_2, entity: LocationEntity) {
        statement.g(1, entity.id.toLong())
        statement.R(2, entity.name)
        statement.R(3, entity.nameNormalized)
        statement.g(4, entity.countryId.toLong())
        statement.g(5, entity.id.toLong())
      }
    }
  }

  public override fun insertAllLocations(items: List<LocationEntity>): Unit = a_2.c(__db,
      false, true) { _connection ->
    __insertAdapterOflocationEntity.c(_connection, items)
  }


  /**
   * Results come in ascending name order, the order the SQL sets.
   */
  public override fun findAllByCountry(countryId: Int): List<LocationEntity> {
    val _sql: String = "SELECT * FROM `locations` WHERE `country_id` = ? ORDER by `name` ASC"
    return a_2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      // The finally block closes the statement even when reading a row throws.
      try {
        var _argIndex: Int = 1
        _stmt.g(_argIndex, countryId.toLong())
        val _columnIndexOfId: Int = i_2.c(_stmt, "id")
        val _columnIndexOfName: Int = i_2.c(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = i_2.c(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = i_2.c(_stmt, "country_id")
        val _result: MutableList<LocationEntity> = ArrayList<LocationEntity>()
        while (_stmt.J0()) {
          val _tmpId: Int
          // Long to Int keeps the low 32 bits, so ids beyond the Int range wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.p0(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.p0(_columnIndexOfNameNormalized)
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
    // The substring pattern is matched against both name and name_normalized, so the search text
    // is bound twice. An empty name matches every non-null value. A % or _ in name acts as a
    // wildcard. SQLite's LIKE ignores case only for ASCII letters.
    val _sql: String = """
        |SELECT * FROM `locations` WHERE `country_id` = ? AND (`name` LIKE '%' || ? || '%' OR `name_normalized` LIKE '%' || ? || '%') ORDER by `name` ASC
        """.trimMargin()
    return a_2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.g(_argIndex, countryId.toLong())
        _argIndex = 2
        _stmt.R(_argIndex, name)
        _argIndex = 3
        _stmt.R(_argIndex, name)
        val _columnIndexOfId: Int = i_2.c(_stmt, "id")
        val _columnIndexOfName: Int = i_2.c(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = i_2.c(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = i_2.c(_stmt, "country_id")
        val _result: MutableList<LocationEntity> = ArrayList<LocationEntity>()
        while (_stmt.J0()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.p0(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.p0(_columnIndexOfNameNormalized)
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

  /**
   * Throws IllegalStateException when no row has this id; use a nullable lookup where absence is
   * expected.
   */
  public override fun findById(id: Int): LocationEntity {
    val _sql: String = "SELECT * FROM `locations` WHERE `id` = ?"
    return a_2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.g(_argIndex, id.toLong())
        val _columnIndexOfId: Int = i_2.c(_stmt, "id")
        val _columnIndexOfName: Int = i_2.c(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = i_2.c(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = i_2.c(_stmt, "country_id")
        val _result: LocationEntity
        if (_stmt.J0()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.p0(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.p0(_columnIndexOfNameNormalized)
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

  /**
   * LIMIT 1 with no ORDER BY, so which matching row comes back is not fixed. Returns null when
   * nothing matches.
   */
  public override fun findByCountryAndName(countryId: Int, name: String): LocationEntity? {
    val _sql: String = """
        |SELECT * FROM `locations` WHERE `country_id` = ? AND (`name` LIKE '%' || ? || '%' OR '%' || ? || '%') LIMIT 1
        """.trimMargin()
    return a_2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.g(_argIndex, countryId.toLong())
        _argIndex = 2
        _stmt.R(_argIndex, name)
        _argIndex = 3
        _stmt.R(_argIndex, name)
        val _columnIndexOfId: Int = i_2.c(_stmt, "id")
        val _columnIndexOfName: Int = i_2.c(_stmt, "name")
        val _columnIndexOfNameNormalized: Int = i_2.c(_stmt, "name_normalized")
        val _columnIndexOfCountryId: Int = i_2.c(_stmt, "country_id")
        val _result: LocationEntity?
        if (_stmt.J0()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.p0(_columnIndexOfName)
          val _tmpNameNormalized: String
          _tmpNameNormalized = _stmt.p0(_columnIndexOfNameNormalized)
          val _tmpCountryId: Int
          _tmpCountryId = _stmt.getLong(_columnIndexOfCountryId).toInt()
          _result = LocationEntity(_tmpId,_tmpName,_tmpNameNormalized,_tmpCountryId)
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
   * Removes every row and leaves the table itself in place.
   */
  public override fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM `locations`"
    return a_2.c(__db, false, true) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        _stmt.J0()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM `locations`"
    return a_2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        val _result: Int
        // Column 0 is COUNT(*). The count becomes 0 when no row is read, and values above
        // Int.MAX_VALUE wrap on toInt.
        if (_stmt.J0()) {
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
