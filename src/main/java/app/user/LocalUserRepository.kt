/*
 * Keeps the signed-in user in the local database and rebuilds it on read, joining the stored row
 * with its location, settings and per-opponent results.
 */
package app.user

import app.location3.LocationRepository
import app.opponent.OpponentPlayerRepository
import app.user.mapper.UserEntityMapper
import app.usersettings.UserSettingsRepository
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank

class LocalUserRepository(
    private val userDao: BaseUserDao,
    private val userSettingsRepository: UserSettingsRepository,
    private val locationRepository: LocationRepository,
    private val localUserMapper: UserEntityMapper,
    private val opponentPlayerRepository: OpponentPlayerRepository
) {

    suspend fun updateUser(user: User) {
        val userEntity = localUserMapper.toUserEntity(user)
        userDao.insert(userEntity)
    }

    suspend fun saveUser(user: User) {
        val userEntity = localUserMapper.toUserEntity(user)
        userDao.replaceAll(user = userEntity)
    }

    suspend fun deleteUser() {
        userDao.deleteAll()
    }

    suspend fun getCurrentUser(): User? {
        // With no stored user, returns null without reading the location, settings or opponents.
        val userEntity = userDao.getFirstUser() ?: return null
        val location = locationRepository.getLocation(userEntity.locationId)
        // The rank is stored as its position among the UserRank values: 0 reads back as the first
        // rank, and a number past the last rank throws.
        val userRank = UserRank.values()[userEntity.userRank]
        val userSettings = userSettingsRepository.getSettings()
        val opponent = opponentPlayerRepository.loadAll()

        return localUserMapper.toUser(
            userEntity = userEntity,
            userSettings = userSettings,
            location = location,
            userRank = userRank,
            opponentPlayerResults = opponent
        )
    }
}
