package ro.cynetor.cards.persistence.database

import app.config.data.ConfigurationDao
import app.config.data.ConfigurationDaoImpl
import app.opponent.LocationsDao
import app.opponent.CyneTecDaoImpl
import app.permission.local.PermissionDao
import app.permission.local.PermissionDaoImpl
import app.plan.data.PlanDao
import app.plan.data.PlanDaoImpl
import app.user.BaseUserDao
import app.user.UserDaoImpl
import app.usersettings.CruceConfigurationDao
import usersettings.CruceConfigurationDaoImpl
import country.CountryDao
import country.UserSettingsDao
import data.scorelog.ScoreLogDao
import data.scorelog.ScoreLogDaoImpl
import i2.a0_2
import locations.CountriesDao
import locations.LocationDaoImpl
import n2.m_2
import subscription.local.SubscriptionDao
import subscription.local.SubscriptionDaoImpl
import v8.q_2

/** Generated class to connect the custom RoomDatabase class with the processed code       */
internal class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so
     * concurrent first calls still create only one instance. Passing this is fine because the
     * lambda runs after construction has finished.
     */
    private val scoreLogDaoProvider = lazy { createScoreLogDao(this) }
    private val userSettingsDaoProvider = lazy { createUserSettingsDao(this) }
    private val countriesDaoProvider = lazy { createCountriesDao(this) }
    private val cruceConfigurationDaoProvider = lazy { createCruceConfigurationDao(this) }
    private val permissionDaoProvider = lazy { createPermissionDao(this) }
    private val planDaoProvider = lazy { createPlanDao(this) }
    private val locationsDaoProvider = lazy { createLocationsDao(this) }
    private val subscriptionDaoProvider = lazy { createSubscriptionDao(this) }
    private val cyneTecDaoProvider = lazy { createCyneTecDao(this) }
    private val userDaoProvider = lazy { createUserDao(this) }

    /**
     * The first hash string is written into room_master_table in a, so the two literals must stay
     * identical.
     */
    override fun n()= object:a0_2(2,"6641996dc7e45a726cafd370a8dcce82","bf4e2edbc9c2591a131b2531210fd9f6") {
        override fun a(connection:q2.b_2) {
            // Every statement uses IF NOT EXISTS, so running a again on a database that already
            // has these tables leaves them unchanged. The foreign key names locations before that
            // table is created; SQLite accepts this because references are only resolved when rows
            // are checked.
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `token` TEXT, `nickname` TEXT, `first_name` TEXT, `last_name` TEXT, `description` TEXT, `location_id` INTEGER NOT NULL, `profile_picture` TEXT, `xp` INTEGER NOT NULL, `user_rank` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `won_games` INTEGER NOT NULL, `lost_games` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`location_id`) REFERENCES `locations`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            // Indexes the foreign key column, so checks on locations and lookups by location_id do
            // not scan the whole user table.
            q2.a_2.a(connection,"CREATE INDEX IF NOT EXISTS `index_user_location_id` ON `user` (`location_id`)")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `user_settings` (`id` INTEGER NOT NULL, `is_push_enabled` INTEGER NOT NULL, `locale_id` INTEGER NOT NULL, `locale_languageCode` TEXT NOT NULL, `locale_countryCode` TEXT NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_normalized` TEXT NOT NULL, `country_id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `subscription` (`id` INTEGER NOT NULL, `purchase_date` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, `plan_id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `plan` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `price_in_cents` INTEGER NOT NULL, `currency` TEXT NOT NULL, `billing_period` INTEGER NOT NULL, `google_id` TEXT NOT NULL, `can_join_premoum` INTEGER NOT NULL, `on_store` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `opponent_player_result` (`id` INTEGER NOT NULL, `games_won` INTEGER NOT NULL, `games_lost` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `permission` (`id` INTEGER NOT NULL, `has_report_users` INTEGER NOT NULL, `has_change_profile_picture` INTEGER NOT NULL, `has_change_name` INTEGER NOT NULL, `has_change_description` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // The key is TEXT, not INTEGER, so it is not a rowid alias. The caller must supply it,
            // and a duplicate uuid is rejected unless the insert says otherwise.
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `score_log` (`uuid` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `opponent_player` INTEGER NOT NULL, `is_won` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS `cruce_configurations` (`id` INTEGER NOT NULL, `advertisement_personal_percentage` INTEGER NOT NULL, `advertisement_non_personal_percentage` INTEGER NOT NULL, `advertisement_after_game_count` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // The name is left unquoted and outside the dropped set in b, so the stored hash
            // survives the drop-and-recreate path.
            q2.a_2.a(connection,"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on a fixed id keeps exactly one row. Rerunning overwrites the
            // stored hash instead of adding a second row.
            q2.a_2.a(connection,"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6641996dc7e45a726cafd370a8dcce82')")
        }

        // Drops the same ten tables created in a and leaves room_master_table alone.
        override fun b(connection:q2.b_2) {
            // user goes before locations on purpose. With foreign_keys ON, SQLite empties a table
            // before dropping it, and deleting locations rows still referenced by user would fail.
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `user`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `user_settings`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `countries`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `locations`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `subscription`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `plan`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `opponent_player_result`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `permission`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `score_log`")
            q2.a_2.a(connection,"DROP TABLE IF EXISTS `cruce_configurations`")
        }

        override fun f(connection:q2.b_2) {
        }

        override fun g(connection:q2.b_2) {
            q2.a_2.a(connection,"PRAGMA foreign_keys = ON")
            configureConnection(connection)
        }

        override fun h(connection:q2.b_2) {
        }

        override fun i(connection:q2.b_2) {
            n2.a_2.a(connection)
        }

        // Compares each table's expected shape against the live database, one table at a time. It
        // returns at the first mismatch, so the message names only the first differing table, with
        // Expected and Found side by side. Every column, key and index listed here must match the
        // CREATE statements in a exactly, or this check fails.
        override fun j(connection:q2.b_2): a0_2.a_2 {
            val _columnsUser = LinkedHashMap<String,m_2.a_2>()
            _columnsUser.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsUser.put("email",m_2.a_2("email","TEXT",true,0,null,1))
            _columnsUser.put("token",m_2.a_2("token","TEXT",false,0,null,1))
            _columnsUser.put("nickname",m_2.a_2("nickname","TEXT",false,0,null,1))
            _columnsUser.put("first_name",m_2.a_2("first_name","TEXT",false,0,null,1))
            _columnsUser.put("last_name",m_2.a_2("last_name","TEXT",false,0,null,1))
            _columnsUser.put("description",m_2.a_2("description","TEXT",false,0,null,1))
            _columnsUser.put("location_id",m_2.a_2("location_id","INTEGER",true,0,null,1))
            _columnsUser.put("profile_picture",m_2.a_2("profile_picture","TEXT",false,0,null,1))
            _columnsUser.put("xp",m_2.a_2("xp","INTEGER",true,0,null,1))
            _columnsUser.put("user_rank",m_2.a_2("user_rank","INTEGER",true,0,null,1))
            _columnsUser.put("zone_id",m_2.a_2("zone_id","INTEGER",true,0,null,1))
            _columnsUser.put("won_games",m_2.a_2("won_games","INTEGER",true,0,null,1))
            _columnsUser.put("lost_games",m_2.a_2("lost_games","INTEGER",true,0,null,1))
            val _foreignKeysUser = LinkedHashSet<m_2.c_2>()
            // Mirrors the FOREIGN KEY clause in a, including both NO ACTION rules; changing one
            // side alone makes the user check fail.
            _foreignKeysUser.add(m_2.c_2("locations","NO ACTION","NO ACTION", q_2.d("location_id"), q_2.d("id")))
            val _indicesUser = LinkedHashSet<m_2.d_2>()
            // Must carry the same name and column as the CREATE INDEX in a.
            _indicesUser.add(m_2.d_2("index_user_location_id",false,q_2.d("location_id"), q_2.d("ASC")))
            val _infoUser = m_2("user",_columnsUser,_foreignKeysUser,_indicesUser)
            val _existingUser= m_2.e.a(connection,"user")
            // Tables that exist but differ are reported, not repaired; nothing here alters the
            // table.
            if (!_infoUser.equals(_existingUser)) {
                return a0_2.a_2(false,"user(ro.cynetor.cards.user.repository.UserEntity).\n Expected:\n"+_infoUser+"\n Found:\n"+_existingUser)
            }
            val _columnsUserSettings = LinkedHashMap<String,m_2.a_2>()
            _columnsUserSettings.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsUserSettings.put("is_push_enabled",m_2.a_2("is_push_enabled","INTEGER",true,0,null,1))
            _columnsUserSettings.put("locale_id",m_2.a_2("locale_id","INTEGER",true,0,null,1))
            _columnsUserSettings.put("locale_languageCode",m_2.a_2("locale_languageCode","TEXT",true,0,null,1))
            _columnsUserSettings.put("locale_countryCode",m_2.a_2("locale_countryCode","TEXT",true,0,null,1))
            val _foreignKeysUserSettings = LinkedHashSet<m_2.c_2>()
            val _indicesUserSettings = LinkedHashSet<m_2.d_2>()
            val _infoUserSettings = m_2("user_settings",_columnsUserSettings,_foreignKeysUserSettings,_indicesUserSettings)
            val _existingUserSettings= m_2.e.a(connection,"user_settings")
            if (!_infoUserSettings.equals(_existingUserSettings)) {
                return a0_2.a_2(false,"user_settings(ro.cynetor.cards.usersettings.UserSettingsEntity).\n Expected:\n"+_infoUserSettings+"\n Found:\n"+_existingUserSettings)
            }
            val _columnsCountries = LinkedHashMap<String,m_2.a_2>()
            _columnsCountries.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            val _foreignKeysCountries = LinkedHashSet<m_2.c_2>()
            val _indicesCountries = LinkedHashSet<m_2.d_2>()
            val _infoCountries = m_2("countries",_columnsCountries,_foreignKeysCountries,_indicesCountries)
            val _existingCountries= m_2.e.a(connection,"countries")
            if (!_infoCountries.equals(_existingCountries)) {
                return a0_2.a_2(false,"countries(ro.cynetor.cards.screens.region.country.CountryEntity).\n Expected:\n"+_infoCountries+"\n Found:\n"+_existingCountries)
            }
            val _columnsLocations = LinkedHashMap<String,m_2.a_2>()
            _columnsLocations.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsLocations.put("name",m_2.a_2("name","TEXT",true,0,null,1))
            _columnsLocations.put("name_normalized",m_2.a_2("name_normalized","TEXT",true,0,null,1))
            _columnsLocations.put("country_id",m_2.a_2("country_id","INTEGER",true,0,null,1))
            val _foreignKeysLocations = LinkedHashSet<m_2.c_2>()
            val _indicesLocations = LinkedHashSet<m_2.d_2>()
            val _infoLocations = m_2("locations",_columnsLocations,_foreignKeysLocations,_indicesLocations)
            val _existingLocations= m_2.e.a(connection,"locations")
            if (!_infoLocations.equals(_existingLocations)) {
                return a0_2.a_2(false,"locations(ro.cynetor.cards.screens.region.location.LocationEntity).\n Expected:\n"+_infoLocations+"\n Found:\n"+_existingLocations)
            }
            val _columnsSubscription = LinkedHashMap<String,m_2.a_2>()
            _columnsSubscription.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsSubscription.put("purchase_date",m_2.a_2("purchase_date","INTEGER",true,0,null,1))
            _columnsSubscription.put("expire_date",m_2.a_2("expire_date","INTEGER",true,0,null,1))
            _columnsSubscription.put("plan_id",m_2.a_2("plan_id","INTEGER",true,0,null,1))
            val _foreignKeysSubscription = LinkedHashSet<m_2.c_2>()
            val _indicesSubscription = LinkedHashSet<m_2.d_2>()
            val _infoSubscription = m_2("subscription",_columnsSubscription,_foreignKeysSubscription,_indicesSubscription)
            val _existingSubscription= m_2.e.a(connection,"subscription")
            if (!_infoSubscription.equals(_existingSubscription)) {
                return a0_2.a_2(false,"subscription(ro.cynetor.cards.subscriptions.repository.SubscriptionEntity).\n Expected:\n"+_infoSubscription+"\n Found:\n"+_existingSubscription)
            }
            val _columnsPlan = LinkedHashMap<String,m_2.a_2>()
            _columnsPlan.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsPlan.put("name",m_2.a_2("name","TEXT",true,0,null,1))
            _columnsPlan.put("price_in_cents",m_2.a_2("price_in_cents","INTEGER",true,0,null,1))
            _columnsPlan.put("currency",m_2.a_2("currency","TEXT",true,0,null,1))
            _columnsPlan.put("billing_period",m_2.a_2("billing_period","INTEGER",true,0,null,1))
            _columnsPlan.put("google_id",m_2.a_2("google_id","TEXT",true,0,null,1))
            _columnsPlan.put("can_join_premoum",m_2.a_2("can_join_premoum","INTEGER",true,0,null,1))
            _columnsPlan.put("on_store",m_2.a_2("on_store","INTEGER",true,0,null,1))
            _columnsPlan.put("is_enabled",m_2.a_2("is_enabled","INTEGER",true,0,null,1))
            val _foreignKeysPlan = LinkedHashSet<m_2.c_2>()
            val _indicesPlan = LinkedHashSet<m_2.d_2>()
            val _infoPlan = m_2("plan",_columnsPlan,_foreignKeysPlan,_indicesPlan)
            val _existingPlan= m_2.e.a(connection,"plan")
            if (!_infoPlan.equals(_existingPlan)) {
                return a0_2.a_2(false,"plan(ro.cynetor.cards.plans.PlanEntity).\n Expected:\n"+_infoPlan+"\n Found:\n"+_existingPlan)
            }
            val _columnsCyneTec = LinkedHashMap<String,m_2.a_2>()
            _columnsCyneTec.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsCyneTec.put("games_won",m_2.a_2("games_won","INTEGER",true,0,null,1))
            _columnsCyneTec.put("games_lost",m_2.a_2("games_lost","INTEGER",true,0,null,1))
            val _foreignKeysCyneTec = LinkedHashSet<m_2.c_2>()
            val _indicesCyneTec = LinkedHashSet<m_2.d_2>()
            val _infoCyneTec = m_2("opponent_player_result",_columnsCyneTec,_foreignKeysCyneTec,_indicesCyneTec)
            val _existingCyneTec= m_2.e.a(connection,"opponent_player_result")
            if (!_infoCyneTec.equals(_existingCyneTec)) {
                return a0_2.a_2(false,"opponent_player_result(ro.cynetor.cards.cynetec.CyneTecEntity).\n Expected:\n"+_infoCyneTec+"\n Found:\n"+_existingCyneTec)
            }
            val _columnsPermission = LinkedHashMap<String,m_2.a_2>()
            _columnsPermission.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsPermission.put("has_report_users",m_2.a_2("has_report_users","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_profile_picture",m_2.a_2("has_change_profile_picture","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_name",m_2.a_2("has_change_name","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_description",m_2.a_2("has_change_description","INTEGER",true,0,null,1))
            val _foreignKeysPermission = LinkedHashSet<m_2.c_2>()
            val _indicesPermission = LinkedHashSet<m_2.d_2>()
            val _infoPermission = m_2("permission",_columnsPermission,_foreignKeysPermission,_indicesPermission)
            val _existingPermission= m_2.e.a(connection,"permission")
            if (!_infoPermission.equals(_existingPermission)) {
                return a0_2.a_2(false,"permission(ro.cynetor.cards.permissions.PermissionEntity).\n Expected:\n"+_infoPermission+"\n Found:\n"+_existingPermission)
            }
            val _columnsScoreLog = LinkedHashMap<String,m_2.a_2>()
            // Unlike every other table, the key column here is TEXT; an INTEGER entry would not
            // match the CREATE statement.
            _columnsScoreLog.put("uuid",m_2.a_2("uuid","TEXT",true,1,null,1))
            _columnsScoreLog.put("created_at",m_2.a_2("created_at","INTEGER",true,0,null,1))
            _columnsScoreLog.put("updated_at",m_2.a_2("updated_at","INTEGER",true,0,null,1))
            _columnsScoreLog.put("opponent_player",m_2.a_2("opponent_player","INTEGER",true,0,null,1))
            _columnsScoreLog.put("is_won",m_2.a_2("is_won","INTEGER",true,0,null,1))
            val _foreignKeysScoreLog = LinkedHashSet<m_2.c_2>()
            val _indicesScoreLog = LinkedHashSet<m_2.d_2>()
            val _infoScoreLog = m_2("score_log",_columnsScoreLog,_foreignKeysScoreLog,_indicesScoreLog)
            val _existingScoreLog= m_2.e.a(connection,"score_log")
            if (!_infoScoreLog.equals(_existingScoreLog)) {
                return a0_2.a_2(false,"score_log(ro.cynetor.cards.scorelog.ScoreLogEntity).\n Expected:\n"+_infoScoreLog+"\n Found:\n"+_existingScoreLog)
            }
            val _columnsCruceConfigurations = LinkedHashMap<String,m_2.a_2>()
            _columnsCruceConfigurations.put("id",m_2.a_2("id","INTEGER",true,1,null,1))
            _columnsCruceConfigurations.put("advertisement_personal_percentage",m_2.a_2("advertisement_personal_percentage","INTEGER",true,0,null,1))
            _columnsCruceConfigurations.put("advertisement_non_personal_percentage",m_2.a_2("advertisement_non_personal_percentage","INTEGER",true,0,null,1))
            _columnsCruceConfigurations.put("advertisement_after_game_count",m_2.a_2("advertisement_after_game_count","INTEGER",true,0,null,1))
            val _foreignKeysCruceConfigurations = LinkedHashSet<m_2.c_2>()
            val _indicesCruceConfigurations = LinkedHashSet<m_2.d_2>()
            val _infoCruceConfigurations = m_2("cruce_configurations",_columnsCruceConfigurations,_foreignKeysCruceConfigurations,_indicesCruceConfigurations)
            val _existingCruceConfigurations= m_2.e.a(connection,"cruce_configurations")
            if (!_infoCruceConfigurations.equals(_existingCruceConfigurations)) {
                return a0_2.a_2(false,"cruce_configurations(ro.cynetor.cards.config.ConfigurationEntity).\n Expected:\n"+_infoCruceConfigurations+"\n Found:\n"+_existingCruceConfigurations)
            }
            // Reached only when all ten tables match, so no message is needed.
            return a0_2.a_2(true,null)
        }
    }

    /**
     * Kept separate so g can enable foreign keys first and then hand the connection to K.
     */
    private fun configureConnection(connection:q2.b_2) {
        this.K(connection)
    }

    /**
     * The ten names must be exactly the tables created in a. A table missing from this list but
     * present there would be left out of whatever is done per listed table.
     */
    override fun m()= androidx.room.c_2(this,LinkedHashMap(),LinkedHashMap(),"user","user_settings","countries","locations","subscription","plan","opponent_player_result","permission","score_log","cruce_configurations")

    /**
     * Returns a new empty list whatever specs are passed in.
     */
    override fun j(autoMigrationSpecs: Map<Any,Any>)= ArrayList<Any>()

    /**
     * Maps each DAO interface to the converters its implementation class reports. All ten keys are
     * distinct; with mutableMapOf a repeated key would silently replace the earlier entry.
     */
    override fun y()= mutableMapOf<Any,Any> (BaseUserDao::class to UserDaoImpl.getRequiredConverters(),UserSettingsDao::class to CountryDao.getRequiredConverters(),CountriesDao::class to LocationDaoImpl.getRequiredConverters() , CruceConfigurationDao::class to  CruceConfigurationDaoImpl.getRequiredConverters(),SubscriptionDao::class to SubscriptionDaoImpl.getRequiredConverters() ,PlanDao::class to PlanDaoImpl.getRequiredConverters() ,LocationsDao::class to CyneTecDaoImpl.getRequiredConverters(),PermissionDao::class to PermissionDaoImpl.getRequiredConverters(), ScoreLogDao::class to ScoreLogDaoImpl.getRequiredConverters(), ConfigurationDao::class to ConfigurationDaoImpl.getRequiredConverters())
    override fun w()= mutableSetOf<Any>()

    private fun createUserDao(impl: AppDatabase_Impl)= ConfigurationDaoImpl(impl)

    private fun createUserSettingsDao(impl: AppDatabase_Impl)= CountryDao(impl)

    private fun createCountriesDao(impl: AppDatabase_Impl)= LocationDaoImpl(impl)

    private fun createLocationsDao(impl: AppDatabase_Impl)= CyneTecDaoImpl(impl)

    private fun createSubscriptionDao(impl: AppDatabase_Impl)= PermissionDaoImpl(impl)

    private fun createPlanDao(impl: AppDatabase_Impl)= PlanDaoImpl(impl)

    private fun createCyneTecDao(impl: AppDatabase_Impl)= ScoreLogDaoImpl(impl)

    private fun createPermissionDao(impl: AppDatabase_Impl)= SubscriptionDaoImpl(impl)

    private fun createScoreLogDao(impl: AppDatabase_Impl)= UserDaoImpl(impl)

    private fun createCruceConfigurationDao(impl: AppDatabase_Impl)=CruceConfigurationDaoImpl(impl)

    /**
     * Every getter reads its lazy provider, so the matching create function runs at most once per
     * database instance.
     */
    override fun getUserDao(): ConfigurationDao =userDaoProvider.value

    override fun getUserSettingsDao(): UserSettingsDao =userSettingsDaoProvider.value

    override fun getCountriesDao(): CountriesDao =countriesDaoProvider.value

    override fun getLocationsDao(): LocationsDao =locationsDaoProvider.value

    override fun getSubscriptionDao(): PermissionDao =subscriptionDaoProvider.value

    override fun getPlanDao(): PlanDao =planDaoProvider.value

    override fun getCyneTecDao(): ScoreLogDao =cyneTecDaoProvider.value

    override fun getPermissionDao(): SubscriptionDao =permissionDaoProvider.value

    override fun getScoreLogDao(): BaseUserDao =scoreLogDaoProvider.value

    override fun getCruceConfigurationDao(): CruceConfigurationDao =cruceConfigurationDaoProvider.value
}
