/*
 * Registers a Koin module that builds one Room database named "cruce" and exposes each of its DAOs
 * as a singleton. createDatabase adds the migrations from Migrations and attaches a
 * DatabaseCallback. Each provide function looks up the AppDatabase from the calling scope and
 * returns one DAO from it. androidContext() must be registered when the Koin application starts,
 * or building the database fails.
 */
package app.di2

import androidx.room.Room
import app.config.data.ConfigurationDao
import app.database.Migrations
import app.opponent.OpponentResultDao
import app.permission.local.PermissionDao
import app.plan.data.PlanDao
import app.user.BaseUserDao
import app.usersettings.UserSettingsDao
import country.CountryDao
import data.scorelog.ScoreLogDao
import database.DatabaseCallback
import locations.LocationDao
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ro.cynetor.cards.persistence.database.AppDatabase
import subscription.local.SubscriptionDao

val appModule = module {
    single { createDatabase() }
    single { provideUserDao() }
    single { provideOpponentResultDao() }
    single { provideUserSettingsDao() }
    single { provideCountriesDao() }
    single { provideSubscriptionDao() }
    single { providePlanDao() }
    single { provideLocationsDao() }
    single { providePermissionDao() }
    single { provideScoreLogDao() }
    single { provideConfigurationDao() }
}

fun Scope.createDatabase(): AppDatabase {
    // The migration array is spread into addMigrations, so every migration it holds is registered
    // before the database opens.
    return Room.databaseBuilder(
        androidContext(),
        AppDatabase::class.java,
        "cruce"
    ).addMigrations(*Migrations.getMigration()).addCallback(DatabaseCallback()).build()
}

fun Scope.provideUserDao(): BaseUserDao {
    // AppDatabase is declared with single, so every provider shares the same database instance
    // rather than opening its own.
    return get<AppDatabase>().getUserDao()
}

fun Scope.provideConfigurationDao(): ConfigurationDao {
    return get<AppDatabase>().getCruceConfigurationDao()
}

fun Scope.provideOpponentResultDao(): OpponentResultDao {
    return get<AppDatabase>().getOpponentResultDao()
}

fun Scope.provideUserSettingsDao(): UserSettingsDao {
    return get<AppDatabase>().getUserSettingsDao()
}

fun Scope.provideCountriesDao(): CountryDao {
    return get<AppDatabase>().getCountriesDao()
}

fun Scope.provideSubscriptionDao(): SubscriptionDao {
    return get<AppDatabase>().getSubscriptionDao()
}

fun Scope.providePlanDao(): PlanDao {
    return get<AppDatabase>().getPlanDao()
}

fun Scope.provideLocationsDao(): LocationDao {
    return get<AppDatabase>().getLocationsDao()
}

fun Scope.providePermissionDao(): PermissionDao {
    return get<AppDatabase>().getPermissionDao()
}

fun Scope.provideScoreLogDao(): ScoreLogDao {
    return get<AppDatabase>().getScoreLogDao()
}
