/*
 * Registers Koin factories that build a SessionManager from the database, repositories,
 * credentials store, token provider and a LogoutUseCase, and that build the LogoutUseCase itself.
 * Both are factories, so every injection gets a new instance, and the SessionManager factory
 * resolves its LogoutUseCase from the second definition here.
 */
package app.di2

import app.config.data.ConfigurationRepository
import app.logout.LogoutUseCase
import app.logout.SessionManager
import app.opponent.OpponentPlayerRepository
import app.permission.local.PermissionRepository
import app.plan.data.PlanRepository
import app.credentials.CredentialsStore
import auth.TokenProvider
import app.user.UserRepository
import app.usersettings.UserSettingsRepository
import org.koin.dsl.module
import ro.cynetor.cards.persistence.database.AppDatabase
import subscription.local.SubscriptionRepository

val dataModule = module {
    // Each dependency is resolved by type before construction, and resolution fails at injection
    // time if a type has no definition in the loaded modules.
    factory<SessionManager> {
        val database: AppDatabase = get()
        val userRepository: UserRepository = get()
        // The CredentialsStore is passed on as the passwordRepository argument.
        val resultRepository: CredentialsStore = get()
        val userSettingsRepository: UserSettingsRepository = get()
        val subscriptionRepository: SubscriptionRepository = get()
        val planRepository: PlanRepository = get()
        val permissionRepository: PermissionRepository = get()
        val opponentPlayerRepository: OpponentPlayerRepository = get()
        val tokenProvider: TokenProvider = get()
        val configurationRepository: ConfigurationRepository = get()
        val logoutUseCase: LogoutUseCase = get()

        // client keeps its default value
        SessionManager(
            appDatabase = database,
            userRepository = userRepository,
            passwordRepository = resultRepository,
            userSettingsRepository = userSettingsRepository,
            subscriptionRepository = subscriptionRepository,
            planRepository = planRepository,
            permissionRepository = permissionRepository,
            opponentPlayerRepository = opponentPlayerRepository,
            configurationRepository = configurationRepository,
            tokenProvider = tokenProvider,
            logoutHandler = logoutUseCase
        )
    }

    factory<LogoutUseCase> {
        // All eight arguments are resolved by their parameter types, so reordering the
        // LogoutUseCase constructor needs no change here.
        LogoutUseCase(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
