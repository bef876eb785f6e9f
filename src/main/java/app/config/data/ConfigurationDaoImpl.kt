/*
 * Implements ConfigurationDao on Room's connection API for the cruce_configurations table. The
 * constructor builds three statement adapters, for insert, delete and update, that bind
 * ConfigurationEntity fields to SQL placeholders. The write methods pass a connection from
 * performBlocking to these adapters, while getConfiguration and deleteAll prepare their SQL
 * directly. replace wraps the inherited deleteAll-then-insert in one outer performBlocking call,
 * so both writes run inside it.
 */
package app.config.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.config.ConfigurationEntity

@Suppress("UNCHECKED_CAST")
public class ConfigurationDaoImpl(
  __db: RoomDatabase,
) : ConfigurationDao() {
  /**
   * The database that every method gets its connection from through performBlocking.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfConfigurationEntity: EntityInsertAdapter<ConfigurationEntity>

  private val __deleteAdapterOfConfigurationEntity: EntityDeleteOrUpdateAdapter<ConfigurationEntity>

  private val __updateAdapterOfConfigurationEntity: EntityDeleteOrUpdateAdapter<ConfigurationEntity>

  init {
    this.__db = __db
    // INSERT OR REPLACE overwrites a row whose id already exists instead of failing; since the
    // mapper always writes id 1, repeated inserts keep a single row.
    this.__insertAdapterOfConfigurationEntity = object : EntityInsertAdapter<ConfigurationEntity>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cruce_configurations` (`id`,`advertisement_personal_percentage`,`advertisement_non_personal_percentage`,`advertisement_after_game_count`) VALUES (?,?,?,?)"

      // Placeholders are numbered from 1 in column-list order, and each Int is widened to Long for
      // bindLong.
      public override fun bind(statement: SQLiteStatement, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.bindLong(1, _tmpId.toLong())
        val _tmpAdvertisementPersonalPercentage: Int = entity.advertisementPersonalPercentage
        statement.bindLong(2, _tmpAdvertisementPersonalPercentage.toLong())
        val _tmpAdvertisementNonPersonalPercentage: Int =
            entity.advertisementNonPersonalPercentage
        statement.bindLong(3, _tmpAdvertisementNonPersonalPercentage.toLong())
        val _tmpAdvertisementAfterGameCount: Int = entity.advertisementAfterGameCount
        statement.bindLong(4, _tmpAdvertisementAfterGameCount.toLong())
      }
    }
    // The delete matches on id alone, so only the entity's id is bound and its other fields play
    // no part.
    this.__deleteAdapterOfConfigurationEntity =
        object : EntityDeleteOrUpdateAdapter<ConfigurationEntity>() {
      public override fun createQuery(): String =
          "DELETE FROM `cruce_configurations` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.bindLong(1, _tmpId.toLong())
      }
    }
    // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing the row.
    this.__updateAdapterOfConfigurationEntity =
        object : EntityDeleteOrUpdateAdapter<ConfigurationEntity>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `cruce_configurations` SET `id` = ?,`advertisement_personal_percentage` = ?,`advertisement_non_personal_percentage` = ?,`advertisement_after_game_count` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.bindLong(1, _tmpId.toLong())
        val _tmpAdvertisementPersonalPercentage: Int = entity.advertisementPersonalPercentage
        statement.bindLong(2, _tmpAdvertisementPersonalPercentage.toLong())
        val _tmpAdvertisementNonPersonalPercentage: Int =
            entity.advertisementNonPersonalPercentage
        statement.bindLong(3, _tmpAdvertisementNonPersonalPercentage.toLong())
        val _tmpAdvertisementAfterGameCount: Int = entity.advertisementAfterGameCount
        statement.bindLong(4, _tmpAdvertisementAfterGameCount.toLong())
        // The id is bound twice: placeholder 1 sets the new id and placeholder 5 picks the row in
        // WHERE, so an entity with id 1 rewrites row 1 in place.
        val _tmpId_1: Int = entity.id
        statement.bindLong(5, _tmpId_1.toLong())
      }
    }
  }

  /**
   * The flags false, true mark this as a write that runs in a transaction; each write method here
   * passes the same pair.
   */
  public override fun insert(item: ConfigurationEntity): Unit = performBlocking(__db, false, true)
      { _connection ->
    __insertAdapterOfConfigurationEntity.insert(_connection, item)
  }

  public override fun getConfiguration(): ConfigurationEntity {
    val _sql: String = "SELECT * FROM `cruce_configurations` LIMIT 1"
    // Read-only and outside a transaction, the reverse of the writes.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the order from SELECT * does not matter; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAdvertisementPersonalPercentage: Int =
            getColumnIndexOrThrow(_stmt, "advertisement_personal_percentage")
        val _columnIndexOfAdvertisementNonPersonalPercentage: Int =
            getColumnIndexOrThrow(_stmt, "advertisement_non_personal_percentage")
        val _columnIndexOfAdvertisementAfterGameCount: Int =
            getColumnIndexOrThrow(_stmt, "advertisement_after_game_count")
        val _result: ConfigurationEntity
        // LIMIT 1 reads at most one row; with none, the method throws instead of returning null,
        // because its return type is non-null.
        if (_stmt.step()) {
          val _tmpId: Int
          // Values are read as Long and narrowed with toInt, which keeps only the low 32 bits.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAdvertisementPersonalPercentage: Int
          _tmpAdvertisementPersonalPercentage =
              _stmt.getLong(_columnIndexOfAdvertisementPersonalPercentage).toInt()
          val _tmpAdvertisementNonPersonalPercentage: Int
          _tmpAdvertisementNonPersonalPercentage =
              _stmt.getLong(_columnIndexOfAdvertisementNonPersonalPercentage).toInt()
          val _tmpAdvertisementAfterGameCount: Int
          _tmpAdvertisementAfterGameCount =
              _stmt.getLong(_columnIndexOfAdvertisementAfterGameCount).toInt()
          _result =
              ConfigurationEntity(_tmpId,_tmpAdvertisementPersonalPercentage,_tmpAdvertisementNonPersonalPercentage,_tmpAdvertisementAfterGameCount)
        } else {
          throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.config.ConfigurationEntity'.")
        }
        return@performBlocking _result
      } finally {
        // finally closes the statement on both the return path and the throw path.
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM `cruce_configurations`"
    // step runs the DELETE once; an empty table is not an error.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the inherited delete-then-insert inside one performBlocking call, with the same flags as the writes.
   */
  public override fun replace(configurationEntity: ConfigurationEntity): Unit =
      performBlocking(__db, false, true) { _ ->
    super.replace(configurationEntity)
  }

  /**
   * Uses the same INSERT OR REPLACE adapter, so when ids repeat in the list, the last one written
   * stays.
   */
  public override fun insertAll(items: List<ConfigurationEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfConfigurationEntity.insert(_connection, items)
  }

  /**
   * If no row has the entity's id, nothing changes.
   */
  public override fun update(item: ConfigurationEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfConfigurationEntity.handle(_connection, item)
  }

  public override fun delete(item: ConfigurationEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfConfigurationEntity.handle(_connection, item)
  }

  public companion object {
    /**
     * Empty because every column is an Int, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
