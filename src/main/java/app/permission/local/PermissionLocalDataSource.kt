/*
 * Stores and reads the single saved Permission, mapping to and from PermissionEntity around
 * PermissionDao.
 */
package app.permission.local

import app.permission.mapper.PermissionLocalMapper
import ro.cynetor.cards.permissions.Permission

class PermissionLocalDataSource(
    private val permissionDao: PermissionDao,
    private val permissionLocalMapper: PermissionLocalMapper
) {
    fun clear() = permissionDao.deleteAll()

    fun save(permission: Permission) {
        val permissionEntity = permissionLocalMapper.toEntity(permission)
        permissionDao.replace(permissionEntity)
    }

    /**
     * queryPermission throws IllegalStateException when no permission row has been saved, and this
     * method passes that on.
     */
    fun getPermission(): Permission {
        val permissionEntity = permissionDao.queryPermission()
        return permissionLocalMapper.toPermission(permissionEntity)
    }

}
