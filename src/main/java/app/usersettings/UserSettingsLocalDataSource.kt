/*
 * Stores user settings in Room and rebuilds the full domain object on read. Saving keeps only the
 * entity fields. Reading joins the stored row with the current subscription and permission from
 * their own repositories through UserSettingsMapper.
 */
package app.usersettings

import app.permission.local.PermissionRepository
import ro.cynetor.cards.usersettings.UserSettings
import subscription.local.SubscriptionRepository

class UserSettingsLocalDataSource(
    private val userSettingsDAO: UserSettingsDao,
    private val userSettingsLocalMapper: UserSettingsMapper,
    private val subscriptionRepository: SubscriptionRepository,
    private val permissionRepository: PermissionRepository
) {

    suspend fun saveSettings(userSettings: UserSettings) {
        val userSettingsEntity = userSettingsLocalMapper.toEntity(userSettings)
        userSettingsDAO.insert(userSettingsEntity)
    }

    suspend fun getSettings(): UserSettings {
        val userSettingsEntity = userSettingsDAO.getSettings()
        val subscription = subscriptionRepository.getSubscription()
        val permissions = permissionRepository.getPermission()
        return userSettingsLocalMapper.toDomain(userSettingsEntity, subscription, permissions)
    }

    /**
     * Removes every stored settings row and leaves subscription and permission data untouched.
     */
    suspend fun clearUserSettings() {
        userSettingsDAO.clearAll()
    }
}
