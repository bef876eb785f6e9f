package ro.cynetor.cards.persistence.database

import i2.u_2
import app.config.data.ConfigurationDao
import app.opponent.LocationsDao
import app.permission.local.PermissionDao
import app.plan.data.PlanDao
import app.user.BaseUserDao
import app.usersettings.CruceConfigurationDao
import country.UserSettingsDao
import data.scorelog.ScoreLogDao
import locations.CountriesDao
import subscription.local.SubscriptionDao

/**
 * Declares one getter per DAO. The implementing class backs each getter with a single lazily
 * created instance, so repeated calls return the same object.
 */
abstract class AppDatabase : u_2() {
    abstract fun getUserDao(): ConfigurationDao
    abstract fun getUserSettingsDao(): UserSettingsDao
    abstract fun getCountriesDao(): CountriesDao
    abstract fun getLocationsDao(): LocationsDao
    abstract fun getSubscriptionDao(): PermissionDao
    abstract fun getPlanDao(): PlanDao
    abstract fun getCyneTecDao(): ScoreLogDao
    abstract fun getPermissionDao(): SubscriptionDao
    abstract fun getScoreLogDao(): BaseUserDao
    abstract fun getCruceConfigurationDao(): CruceConfigurationDao

    companion object {
        /**
         * Taken from the class literal rather than typed out, so renaming the class keeps the tag
         * in step.
         */
        val TAG = AppDatabase::class.java.simpleName
    }
}
