/*
 * Registers the local stores, mappers, data sources and repositories with Koin, and pulls in
 * app.di2.appModule so its definitions can be injected here. Each get() is resolved by the
 * parameter type of the constructor it fills, so the order of lines inside the module does not set
 * the construction order. Koin builds a dependency when the first definition that needs it is
 * created. Every entry except FailureFactory is a single, so each Koin container holds one
 * instance and shares it with all consumers. A type with no definition only fails at runtime, when
 * the entry that asks for it is first resolved.
 */
package app.di3

import app.config.data.ConfigurationLocalDataSource
import app.config.data.ConfigurationMapper
import app.config.data.ConfigurationRemoteDataSource
import app.config.data.ConfigurationRepository
import app.credentials.PasswordPrefs
import app.credentials.CredentialsStore
import app.cynetec.mapper.OpponentResultDtoMapper
import app.cynetec.mapper.OpponentResultEntityMapper
import app.leaderboard.LeaderboardCacheEntry
import app.leaderboard.LeaderboardRemoteDataSource
import app.leaderboard.LeaderboardRepository
import app.location.UserLocationMapper
import app.location.UserLocationRemoteDataSource
import app.location.UserLocationRepository
import app.location3.LocationLocalDataSource
import app.location3.LocationRemoteDataSource
import app.location3.LocationRepository
import app.location4.LocationDtoMapper
import app.location4.LocationEntityMapper
import app.melbera.LeaderboardCache
import app.melbera.HotLeaderboardRemoteDataSource
import app.melbera.HotLeaderboardRepository
import app.opponent.OpponentPlayerDataSource
import app.opponent.OpponentPlayerRepository
import app.permission.local.PermissionLocalDataSource
import app.permission.local.PermissionRepository
import app.permission.mapper.PermissionLocalMapper
import app.permission.mapper.PermissionRemoteMapper
import app.plan.data.PlanLocalDataSource
import app.plan.data.PlanRemoteDataSource
import app.plan.data.PlanRepository
import app.plan.mapper.PlanLocalMapper
import app.plan.mapper.PlanRemoteMapper
import app.player.mapper.PlayerMapper
import app.report.ReportUserRemoteDataSource
import app.report.ReportUserRepository
import app.subscription.mapper.SubscriptionLocalMapper
import app.subscription.mapper.SubscriptionRemoteMapper
import app.user.RemoteUserRepository
import app.user.LocalUserRepository
import app.user.UserRepository
import app.user.mapper.PrivateUserMapper
import app.user.mapper.UserEntityMapper
import app.usersettings.UserSettingsLocalDataSource
import app.usersettings.UserSettingsMapper
import app.usersettings.UserSettingsRemoteDataSource
import app.usersettings.UserSettingsRepository
import auth.AuthDataSourceDelegate
import auth.AuthRemoteDataSource
import auth.PreferencesTokenProvider
import auth.TokenProvider
import data.scorelog.ScoreLogLocalDataSource
import data.scorelog.ScoreLogMapper
import data.scorelog.ScoreLogRepository
import events.FailureFactory
import org.koin.dsl.module
import subscription.local.SubscriptionLocalDataSource
import subscription.local.SubscriptionRepository

/**
 * The database and its DAOs (app.di2.appModule), and the repositories, data sources, mappers and
 * stores over them and over the API services.
 */
val storageModule = module {
    // The definitions in the included module become resolvable by get() in this one, which lets
    // the data sources below receive them as constructor arguments.
    includes(app.di2.appModule)

    // stores
    single<TokenProvider> { PreferencesTokenProvider() }
    single { PasswordPrefs() }
    single { CredentialsStore(get()) }
    // As singles, these two leaderboard objects are created once, and that same instance reaches
    // every class that injects them.
    single { LeaderboardCacheEntry() }
    single { LeaderboardCache() }
    // A factory, so each injection of FailureFactory builds a fresh instance instead of sharing
    // one.
    factory { FailureFactory() }

    // mappers
    single { ConfigurationMapper() }
    single { OpponentResultDtoMapper() }
    single { OpponentResultEntityMapper() }
    single { LocationDtoMapper() }
    single { LocationEntityMapper() }
    single { PermissionLocalMapper() }
    single { PermissionRemoteMapper() }
    single { PlanLocalMapper() }
    single { PlanRemoteMapper() }
    single { PlayerMapper() }
    single { SubscriptionLocalMapper() }
    // Apart from PrivateUserMapper, this is the only mapper here that takes a dependency; Koin
    // resolves it by type when the mapper is first requested.
    single { SubscriptionRemoteMapper(get()) }
    // Each of the four constructor arguments is resolved by its parameter type; if any of those
    // types has no definition in the loaded modules, Koin throws when this mapper is first
    // created.
    single { PrivateUserMapper(get(), get(), get(), get()) }
    single { UserEntityMapper() }
    single { UserSettingsMapper() }
    single { ScoreLogMapper() }

    // data sources
    single { ConfigurationLocalDataSource(get(), get()) }
    single { ConfigurationRemoteDataSource(get(), get()) }
    single { LocationLocalDataSource(get()) }
    single { LocationRemoteDataSource(get()) }
    single { UserLocationRemoteDataSource(get()) }
    single { UserLocationMapper(get()) }
    single { PlanLocalDataSource(get(), get()) }
    single { PlanRemoteDataSource(get(), get()) }
    single { PermissionLocalDataSource(get(), get()) }
    single { SubscriptionLocalDataSource(get(), get(), get(), get()) }
    single { UserSettingsLocalDataSource(get(), get(), get(), get()) }
    single { UserSettingsRemoteDataSource(get(), get()) }
    single { OpponentPlayerDataSource(get(), get()) }
    single { ScoreLogLocalDataSource(get(), get()) }
    single { LeaderboardRemoteDataSource(get(), get()) }
    single { HotLeaderboardRemoteDataSource(get(), get()) }
    single { ReportUserRemoteDataSource(get()) }
    single { AuthRemoteDataSource(get(), get()) }
    single { AuthDataSourceDelegate(get()) }

    // repositories
    single { ConfigurationRepository(get(), get()) }
    single { LocationRepository(get(), get(), get(), get()) }
    single { UserLocationRepository(get()) }
    single { PlanRepository(get(), get()) }
    single { PermissionRepository(get()) }
    single { SubscriptionRepository(get()) }
    single { UserSettingsRepository(get(), get()) }
    single { OpponentPlayerRepository(get()) }
    single { ScoreLogRepository(get()) }
    single { LeaderboardRepository(get()) }
    single { HotLeaderboardRepository(get()) }
    single { ReportUserRepository(get()) }
    // LocalUserRepository takes five dependencies, more than any other definition in this module.
    single { LocalUserRepository(get(), get(), get(), get(), get()) }
    single { RemoteUserRepository(get(), get(), get()) }
    // Built from two definitions resolved by type; as a single, the same UserRepository instance
    // is handed to every consumer.
    single { UserRepository(get(), get()) }
}
