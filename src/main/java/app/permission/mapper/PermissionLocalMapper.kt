/*
 * Copies the four permission flags between the domain Permission and its database entity, one
 * field at a time.
 */
package app.permission.mapper

import ro.cynetor.cards.permissions.Permission
import ro.cynetor.cards.permissions.PermissionEntity

/**
 * The `permission` table holds one row, always under id 1.
 */
class PermissionLocalMapper {
    /**
     * The id is fixed at 1, so every Permission becomes an entity with the same key.
     */
    fun toEntity(permission: Permission) = PermissionEntity(
        id = 1,
        hasReportUsers = permission.hasReportUsers,
        hasChangeProfilePicture = permission.hasChangeProfilePicture,
        hasChangeName = permission.hasChangeName,
        hasChangeDescription = permission.hasChangeDescription
    )

    /**
     * The entity id is dropped, because a Permission carries only the four flags.
     */
    fun toPermission(permissionEntity: PermissionEntity) = Permission(
        hasReportUsers = permissionEntity.hasReportUsers,
        hasChangeProfilePicture = permissionEntity.hasChangeProfilePicture,
        hasChangeName = permissionEntity.hasChangeName,
        hasChangeDescription = permissionEntity.hasChangeDescription
    )
}
