package app.permission.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import ro.cynetor.cards.permissions.PermissionEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PermissionDaoImpl(
  private val __db: RoomDatabase,
) : PermissionDao() {
  private val __insertAdapterOfPermissionEntity: EntityInsertAdapter<PermissionEntity> =
    object : EntityInsertAdapter<PermissionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `permission` (`id`,`has_report_users`,`has_change_profile_picture`,`has_change_name`,`has_change_description`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PermissionEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: Int = if (entity.hasReportUsers) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.hasChangeProfilePicture) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.hasChangeName) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.hasChangeDescription) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
      }
    }

  private val __deleteAdapterOfPermissionEntity: EntityDeleteOrUpdateAdapter<PermissionEntity> =
    object : EntityDeleteOrUpdateAdapter<PermissionEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `permission` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PermissionEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }

  private val __updateAdapterOfPermissionEntity: EntityDeleteOrUpdateAdapter<PermissionEntity> =
    object : EntityDeleteOrUpdateAdapter<PermissionEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `permission` SET `id` = ?,`has_report_users` = ?,`has_change_profile_picture` = ?,`has_change_name` = ?,`has_change_description` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PermissionEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: Int = if (entity.hasReportUsers) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.hasChangeProfilePicture) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.hasChangeName) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.hasChangeDescription) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
        statement.bindLong(6, entity.id.toLong())
      }
    }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM `permission`"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun replace(permission: PermissionEntity) {
    performBlocking(__db, false, true) {
      super@PermissionDaoImpl.replace(permission)
    }
  }

  public override fun insert(item: PermissionEntity): Unit = performBlocking(__db, false, true)
      { _connection ->
    __insertAdapterOfPermissionEntity.insert(_connection, item)
  }

  public override fun queryPermission(): PermissionEntity {
    val _sql: String = "SELECT * FROM `permission` LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHasReportUsers: Int = getColumnIndexOrThrow(_stmt, "has_report_users")
        val _columnIndexOfHasChangeProfilePicture: Int =
            getColumnIndexOrThrow(_stmt, "has_change_profile_picture")
        val _columnIndexOfHasChangeName: Int = getColumnIndexOrThrow(_stmt, "has_change_name")
        val _columnIndexOfHasChangeDescription: Int =
            getColumnIndexOrThrow(_stmt, "has_change_description")
        val _result: PermissionEntity
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpHasReportUsers: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasReportUsers).toInt()
          _tmpHasReportUsers = _tmp != 0
          val _tmpHasChangeProfilePicture: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasChangeProfilePicture).toInt()
          _tmpHasChangeProfilePicture = _tmp_1 != 0
          val _tmpHasChangeName: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasChangeName).toInt()
          _tmpHasChangeName = _tmp_2 != 0
          val _tmpHasChangeDescription: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHasChangeDescription).toInt()
          _tmpHasChangeDescription = _tmp_3 != 0
          _result = PermissionEntity(_tmpId,_tmpHasReportUsers,_tmpHasChangeProfilePicture,_tmpHasChangeName,_tmpHasChangeDescription)
        } else {
          throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.permissions.PermissionEntity'.")
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun insertAll(items: List<PermissionEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPermissionEntity.insert(_connection, items)
  }

  public override fun update(item: PermissionEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfPermissionEntity.handle(_connection, item)
  }

  public override fun delete(item: PermissionEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfPermissionEntity.handle(_connection, item)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
