/*
 * Single entry point for user settings that delegates reads, saves and clears to the local source
 * and updates to the remote one. updateUserSettings only returns the server's User, and storing
 * anything locally from it is left to the caller.
 */
package app.usersettings

import network.NetworkError
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.user.User
import ro.cynetor.cards.usersettings.UserSettings
import ro.cynetor.cards.utils.Either

class UserSettingsRepository(
    private val userSettingsLocaleDataSource: UserSettingsLocalDataSource,
    private val userSettingsRemoteDataSource: UserSettingsRemoteDataSource,
) {

    suspend fun saveSettings(userSettings: UserSettings) = userSettingsLocaleDataSource.saveSettings(userSettings)

    suspend fun getSettings(): UserSettings = userSettingsLocaleDataSource.getSettings()

    suspend fun updateUserSettings(dto: SendUserSettingsDTO, authToken: String): Either<NetworkError, User> {
        return userSettingsRemoteDataSource.updateUserSettings(dto, authToken)
    }

    suspend fun clearUserSettings() = userSettingsLocaleDataSource.clearUserSettings()
}
