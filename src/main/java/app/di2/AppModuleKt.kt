package app.di2

import androidx.room.Room
import app.config.data.ConfigurationDao
import app.database.Migrations
import app.opponent.LocationsDao
import app.permission.local.PermissionDao
import app.plan.data.PlanDao
import app.usersettings.CruceConfigurationDao
import app.user.BaseUserDao
import country.UserSettingsDao
import data.scorelog.ScoreLogDao
import database.DatabaseCallback
import locations.CountriesDao
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ro.cynetor.cards.persistence.database.AppDatabase
import subscription.local.SubscriptionDao

/**
 * Every DAO definition below resolves the AppDatabase single, so all DAOs share one database
 * instance, which Koin builds lazily on first request.
 */
val appModule = module {
    single { createDatabase() }
    single { provideUserDao() }
    single { provideCruceConfigurationDao() }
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
    // Opens the database file "cruce". Room refuses a version change that has no matching
    // migration, so each schema bump needs an entry in Migrations.getMigration(). The callback
    // runs on Room's create and open events.
    return Room.databaseBuilder(
        androidContext(),
        AppDatabase::class.java,
        "cruce"
    ).addMigrations(*Migrations.getMigration()).addCallback(DatabaseCallback()).build()
}

fun Scope.provideUserDao(): BaseUserDao {
    return get<AppDatabase>().userDao
}

fun Scope.provideConfigurationDao(): ConfigurationDao {
    return get<AppDatabase>().configurationDao
}

fun Scope.provideCruceConfigurationDao(): CruceConfigurationDao {
    return get<AppDatabase>().cruceConfigurationDao
}

fun Scope.provideUserSettingsDao(): UserSettingsDao {
    return get<AppDatabase>().userSettingsDao
}

fun Scope.provideCountriesDao(): CountriesDao {
    return get<AppDatabase>().countriesDao
}

fun Scope.provideSubscriptionDao(): SubscriptionDao {
    return get<AppDatabase>().subscriptionDao
}

fun Scope.providePlanDao(): PlanDao {
    return get<AppDatabase>().planDao
}

fun Scope.provideLocationsDao(): LocationsDao {
    return get<AppDatabase>().locationsDao
}

fun Scope.providePermissionDao(): PermissionDao {
    return get<AppDatabase>().permissionDao
}

fun Scope.provideScoreLogDao(): ScoreLogDao {
    return get<AppDatabase>().scoreLogDao
}
