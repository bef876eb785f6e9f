package app.permission.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import database.BaseDao
import ro.cynetor.cards.permissions.PermissionEntity

@Dao
abstract class PermissionDao : BaseDao<PermissionEntity> {
  @Query("DELETE FROM `permission`")
  abstract fun deleteAll()

  // Clears the table first so only a single permission row is ever stored.
  @Transaction
  open fun replace(permission: PermissionEntity) {
    deleteAll()
    insert(permission)
  }

  /**
   * The generated implementation throws IllegalStateException when the table is empty, because the
   * return type is non-null.
   */
  @Query("SELECT * FROM `permission` LIMIT 1")
  abstract fun queryPermission(): PermissionEntity
}
