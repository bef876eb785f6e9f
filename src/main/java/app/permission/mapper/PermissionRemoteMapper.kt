/*
 * Builds a domain Permission from the API's PermissionsDTO by copying its four flags one to one,
 * with no defaults or checks.
 */
package app.permission.mapper

import ro.cynetor.cards.network.dto.PermissionsDTO
import ro.cynetor.cards.permissions.Permission

class PermissionRemoteMapper {
    fun toPermission(permissionsDTO: PermissionsDTO) = Permission(
        hasReportUsers = permissionsDTO.hasReportUsers,
        hasChangeProfilePicture = permissionsDTO.hasChangeProfilePicture,
        hasChangeName = permissionsDTO.hasChangeName,
        hasChangeDescription = permissionsDTO.hasChangeDescription
    )
}
