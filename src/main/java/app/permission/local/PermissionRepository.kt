/*
 * Thin pass-through to PermissionLocalDataSource; only clearPermissions is declared suspend, and
 * the other two are plain calls.
 */
package app.permission.local

import ro.cynetor.cards.permissions.Permission

class PermissionRepository(private val localDataSource: PermissionLocalDataSource) {
    suspend fun clearPermissions() = localDataSource.clear()

    fun savePermission(permission: Permission) =
        localDataSource.save(permission)

    fun getPermission(): Permission = localDataSource.getPermission()
}
