package app.config.data

import i2.e_2
import i2.f_2
import i2.u_2
import kotlin.reflect.KClass
import ro.cynetor.cards.config.ConfigurationEntity

@Suppress("UNCHECKED_CAST")
public class ConfigurationDaoImpl(
  __db: u_2,
) : ConfigurationDao() {
  private val __db: u_2

  private val __insertAdapterOfConfigurationEntity: f_2<ConfigurationEntity>

  private val __deleteAdapterOfConfigurationEntity: e_2<ConfigurationEntity>

  private val __updateAdapterOfConfigurationEntity: e_2<ConfigurationEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfConfigurationEntity = object : f_2<ConfigurationEntity>() {
      // OR REPLACE overwrites a row with the same id instead of failing on the key.
      public override fun b(): String =
          "INSERT OR REPLACE INTO `cruce_configurations` (`id`,`advertisement_personal_percentage`,`advertisement_non_personal_percentage`,`advertisement_after_game_count`) VALUES (?,?,?,?)"

      // Bind positions 1 to 4 follow the column order in the SQL above. Int values are widened to
      // Long.
      public override fun a(statement: q2.e_2, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.g(1, _tmpId.toLong())
        val _tmpAdvertisementPersonalPercentage: Int = entity.advertisementPersonalPercentage
        statement.g(2, _tmpAdvertisementPersonalPercentage.toLong())
        val _tmpAdvertisementNonPersonalPercentage: Int =
            entity.advertisementNonPersonalPercentage
        statement.g(3, _tmpAdvertisementNonPersonalPercentage.toLong())
        val _tmpAdvertisementAfterGameCount: Int = entity.advertisementAfterGameCount
        statement.g(4, _tmpAdvertisementAfterGameCount.toLong())
      }
    }
    this.__deleteAdapterOfConfigurationEntity =
        object : e_2<ConfigurationEntity>() {
      public override fun b(): String =
          "DELETE FROM `cruce_configurations` WHERE `id` = ?"

      public override fun a(statement: q2.e_2, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.g(1, _tmpId.toLong())
      }
    }
    this.__updateAdapterOfConfigurationEntity =
        object : e_2<ConfigurationEntity>() {
      public override fun b(): String =
          "UPDATE OR ABORT `cruce_configurations` SET `id` = ?,`advertisement_personal_percentage` = ?,`advertisement_non_personal_percentage` = ?,`advertisement_after_game_count` = ? WHERE `id` = ?"

      public override fun a(statement: q2.e_2, entity: ConfigurationEntity) {
        val _tmpId: Int = entity.id
        statement.g(1, _tmpId.toLong())
        val _tmpAdvertisementPersonalPercentage: Int = entity.advertisementPersonalPercentage
        statement.g(2, _tmpAdvertisementPersonalPercentage.toLong())
        val _tmpAdvertisementNonPersonalPercentage: Int =
            entity.advertisementNonPersonalPercentage
        statement.g(3, _tmpAdvertisementNonPersonalPercentage.toLong())
        val _tmpAdvertisementAfterGameCount: Int = entity.advertisementAfterGameCount
        statement.g(4, _tmpAdvertisementAfterGameCount.toLong())
        // Position 5 is the WHERE key. It uses the same id as position 1, so the row's id never
        // changes.
        val _tmpId_1: Int = entity.id
        statement.g(5, _tmpId_1.toLong())
      }
    }
  }

  public override fun insert(item: ConfigurationEntity): Unit = n2.c(__db, false, true)
      { _connection ->
    __insertAdapterOfConfigurationEntity.d(_connection, item)
  }

  public override fun getConfiguration(): ConfigurationEntity {
    val _sql: String = "SELECT * FROM `cruce_configurations` LIMIT 1"
    return n2.c(__db, true, false) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        val _columnIndexOfId: Int = n2.c(_stmt, "id")
        val _columnIndexOfAdvertisementPersonalPercentage: Int =
            n2.c(_stmt, "advertisement_personal_percentage")
        val _columnIndexOfAdvertisementNonPersonalPercentage: Int =
            n2.c(_stmt, "advertisement_non_personal_percentage")
        val _columnIndexOfAdvertisementAfterGameCount: Int =
            n2.c(_stmt, "advertisement_after_game_count")
        val _result: ConfigurationEntity
        // Only the first row is read. An empty table throws instead of returning null.
        if (_stmt.J0()) {
          val _tmpId: Int
          // toInt() truncates stored values outside the Int range.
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
        return@c _result
      } finally {
        // Runs even if a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM `cruce_configurations`"
    return n2.c(__db, false, true) { _connection ->
      val _stmt: q2.e_2 = _connection.N0(_sql)
      try {
        _stmt.J0()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the inherited delete-then-insert inside one n2.c call, with the same flags as the writes.
   */
  public override fun replace(configurationEntity: ConfigurationEntity): Unit =
      n2.c(__db, false, true) { _ ->
    super.replace(configurationEntity)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
