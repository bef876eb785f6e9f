/*
 * Resets every locally held piece of user state on logout and then announces it through the
 * default EventBus. The eight reset calls in logout run strictly one after another inside a
 * suspend function. The LogoutEvent is posted only once all of them have returned.
 */
package app.logout

import app.credentials.CredentialsStore
import app.melbera.LeaderboardCache
import app.leaderboard.LeaderboardCacheEntry
import app.permission.local.PermissionRepository
import app.usersettings.UserSettingsRepository
import app.user.UserRepository
import auth.TokenProvider
import org.greenrobot.eventbus.EventBus
import subscription.local.SubscriptionRepository

class LogoutUseCase(
    val userSettingsRepository: UserSettingsRepository,
    val subscriptionRepository: SubscriptionRepository,
    val permissionRepository: PermissionRepository,
    val userRepository: UserRepository,
    val tokenProvider: TokenProvider,
    val passwordLocalDataSource: CredentialsStore,
    val cachedGeneralLeaderboard: LeaderboardCacheEntry,
    val cachedHotLeaderboard: LeaderboardCache
) {

    suspend fun logout() {
        userSettingsRepository.clearUserSettings()
        subscriptionRepository.clearSubscription()
        permissionRepository.clearPermissions()
        userRepository.clearLocalUser()
        tokenProvider.setToken(null)
        passwordLocalDataSource.setPassword(null)
        cachedGeneralLeaderboard.clear()
        cachedHotLeaderboard.clear()

        // If any reset above throws, the exception propagates and no LogoutEvent is posted.
        EventBus.getDefault().post(LogoutEvent())
    }
}
