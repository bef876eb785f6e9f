/*
 * Declares the Room database: ten entity classes become its tables, and each abstract getter
 * returns the data-access object for one of them. AppDatabase_Impl subclasses it to create or
 * check the tables when the file opens and to build the DAOs, so callers get an instance from Room
 * and then ask it for a DAO.
 */
package ro.cynetor.cards.persistence.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.config.data.ConfigurationDao
import app.opponent.OpponentResultDao
import app.permission.local.PermissionDao
import app.plan.data.PlanDao
import app.user.BaseUserDao
import app.usersettings.UserSettingsDao
import country.CountryDao
import data.scorelog.ScoreLogDao
import locations.LocationDao
import ro.cynetor.cards.config.ConfigurationEntity
import ro.cynetor.cards.cynetec.OpponentResultEntity
import ro.cynetor.cards.permissions.PermissionEntity
import ro.cynetor.cards.plans.PlanEntity
import ro.cynetor.cards.scorelog.ScoreLogEntity
import ro.cynetor.cards.screens.region.country.CountryEntity
import ro.cynetor.cards.screens.region.location.LocationEntity
import ro.cynetor.cards.subscriptions.repository.SubscriptionEntity
import ro.cynetor.cards.user.repository.UserEntity
import ro.cynetor.cards.usersettings.UserSettingsEntity
import subscription.local.SubscriptionDao

/**
 * Each entity listed here must match a table that AppDatabase_Impl creates and validates, and
 * version 2 must equal the version that AppDatabase_Impl passes to its open delegate; changing
 * either side means changing both.
 */
@Database(
    entities = [UserEntity::class, UserSettingsEntity::class, CountryEntity::class, LocationEntity::class,
        SubscriptionEntity::class, PlanEntity::class, OpponentResultEntity::class, PermissionEntity::class,
        ScoreLogEntity::class, ConfigurationEntity::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getUserDao(): BaseUserDao
    abstract fun getUserSettingsDao(): UserSettingsDao
    abstract fun getCountriesDao(): CountryDao
    abstract fun getLocationsDao(): LocationDao
    abstract fun getSubscriptionDao(): SubscriptionDao
    abstract fun getPlanDao(): PlanDao
    abstract fun getOpponentResultDao(): OpponentResultDao
    abstract fun getPermissionDao(): PermissionDao
    abstract fun getScoreLogDao(): ScoreLogDao
    abstract fun getCruceConfigurationDao(): ConfigurationDao

    companion object {
        /**
         * The simple class name, available as a log tag.
         */
        val TAG = AppDatabase::class.java.simpleName
    }
}
