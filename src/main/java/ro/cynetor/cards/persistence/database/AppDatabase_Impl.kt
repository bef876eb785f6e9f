/*
 * Implements AppDatabase for Room. It builds the ten tables in a new file, checks an existing
 * file's tables against the expected layout after migrations, and hands out one DAO per table.
 * Room drives the open delegate: createAllTables, then onCreate, when the file is created;
 * onPreMigrate, then onValidateSchema, then onPostMigrate around migrations; and onOpen on every
 * open, which turns on foreign keys and starts the invalidation tracker. The DAO getters share
 * this instance through lazy providers. The tracker and clearAllTables each repeat the same ten
 * table names, which must stay in step with the CREATE statements and the validation checks.
 */
package ro.cynetor.cards.persistence.database

import app.config.data.ConfigurationDao
import app.config.data.ConfigurationDaoImpl
import app.opponent.OpponentResultDao
import app.opponent.OpponentResultDaoImpl
import app.permission.local.PermissionDao
import app.permission.local.PermissionDaoImpl
import app.plan.data.PlanDao
import app.plan.data.PlanDaoImpl
import app.user.BaseUserDao
import app.user.UserDaoImpl
import app.usersettings.UserSettingsDao
import app.usersettings.UserSettingsDaoImpl
import country.CountryDao
import country.CountryDaoImpl
import data.scorelog.ScoreLogDao
import data.scorelog.ScoreLogDaoImpl
import locations.LocationDao
import locations.LocationDaoImpl
import subscription.local.SubscriptionDao
import subscription.local.SubscriptionDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/** Generated class to connect the custom RoomDatabase class with the processed code       */
internal class AppDatabase_Impl : AppDatabase() {
    /**
     * Each provider builds its DAO on the first call to the matching getter and returns that same
     * instance afterwards. Kotlin's default lazy is synchronized, so two threads that ask at the
     * same moment still share one object.
     */
    private val scoreLogDaoProvider = lazy { createScoreLogDao(this) }
    private val userSettingsDaoProvider = lazy { createUserSettingsDao(this) }
    private val countriesDaoProvider = lazy { createCountriesDao(this) }
    private val cruceConfigurationDaoProvider = lazy { createCruceConfigurationDao(this) }
    private val permissionDaoProvider = lazy { createPermissionDao(this) }
    private val planDaoProvider = lazy { createPlanDao(this) }
    private val locationsDaoProvider = lazy { createLocationsDao(this) }
    private val subscriptionDaoProvider = lazy { createSubscriptionDao(this) }
    private val opponentResultDaoProvider = lazy { createOpponentResultDao(this) }
    private val userDaoProvider = lazy { createUserDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2,"6641996dc7e45a726cafd370a8dcce82","bf4c01b5e90ebed76241eb641b6697be") {
        // Room calls this to build the schema in an empty file. IF NOT EXISTS keeps the statements
        // from failing if a table is already present.
        override fun createAllTables(connection: SQLiteConnection) {
            // Once onOpen enables foreign keys, user.location_id must name an existing
            // locations.id. For example, inserting a user with location_id 7 fails unless a
            // locations row with id 7 exists. SQLite accepts this table before locations is
            // created because the reference is only checked when rows change.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `token` TEXT, `nickname` TEXT, `first_name` TEXT, `last_name` TEXT, `description` TEXT, `location_id` INTEGER NOT NULL, `profile_picture` TEXT, `xp` INTEGER NOT NULL, `user_rank` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `won_games` INTEGER NOT NULL, `lost_games` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`location_id`) REFERENCES `locations`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            // Index on the foreign-key column, so SQLite can find the referencing user rows when a
            // locations row is deleted or updated instead of scanning the whole user table.
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_location_id` ON `user` (`location_id`)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `user_settings` (`id` INTEGER NOT NULL, `is_push_enabled` INTEGER NOT NULL, `locale_id` INTEGER NOT NULL, `locale_languageCode` TEXT NOT NULL, `locale_countryCode` TEXT NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_normalized` TEXT NOT NULL, `country_id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // plan_id is a plain integer with no foreign key, so SQLite does not check it against
            // plan.id.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `subscription` (`id` INTEGER NOT NULL, `purchase_date` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, `plan_id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `plan` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `price_in_cents` INTEGER NOT NULL, `currency` TEXT NOT NULL, `billing_period` INTEGER NOT NULL, `google_id` TEXT NOT NULL, `can_join_premoum` INTEGER NOT NULL, `on_store` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `opponent_player_result` (`id` INTEGER NOT NULL, `games_won` INTEGER NOT NULL, `games_lost` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `permission` (`id` INTEGER NOT NULL, `has_report_users` INTEGER NOT NULL, `has_change_profile_picture` INTEGER NOT NULL, `has_change_name` INTEGER NOT NULL, `has_change_description` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // score_log is keyed by a TEXT uuid rather than an integer id, so whoever inserts a
            // row must supply that key.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `score_log` (`uuid` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `opponent_player` INTEGER NOT NULL, `is_won` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `cruce_configurations` (`id` INTEGER NOT NULL, `advertisement_personal_percentage` INTEGER NOT NULL, `advertisement_non_personal_percentage` INTEGER NOT NULL, `advertisement_after_game_count` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // Room's bookkeeping table. dropAllTables, the invalidation tracker and clearAllTables
            // do not list it, so it is left alone by all three.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Stores the same hash string that is passed to the delegate. INSERT OR REPLACE
            // overwrites the row at that fixed id instead of adding a second row.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6641996dc7e45a726cafd370a8dcce82')")
        }

        // Drops every table from createAllTables except room_master_table. user goes before
        // locations: with foreign keys on, dropping locations runs an implicit delete that would
        // fail while user rows still referenced it.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `user`")
            connection.execSQL("DROP TABLE IF EXISTS `user_settings`")
            connection.execSQL("DROP TABLE IF EXISTS `countries`")
            connection.execSQL("DROP TABLE IF EXISTS `locations`")
            connection.execSQL("DROP TABLE IF EXISTS `subscription`")
            connection.execSQL("DROP TABLE IF EXISTS `plan`")
            connection.execSQL("DROP TABLE IF EXISTS `opponent_player_result`")
            connection.execSQL("DROP TABLE IF EXISTS `permission`")
            connection.execSQL("DROP TABLE IF EXISTS `score_log`")
            connection.execSQL("DROP TABLE IF EXISTS `cruce_configurations`")
        }

        // Nothing extra runs after the tables are created.
        override fun onCreate(connection: SQLiteConnection) {
        }

        override fun onOpen(connection: SQLiteConnection) {
            connection.execSQL("PRAGMA foreign_keys = ON")
            // Starts invalidation tracking on this connection, so that writes to the tracked
            // tables reach observers.
            configureConnection(connection)
        }

        // Nothing runs after migrations finish.
        override fun onPostMigrate(connection: SQLiteConnection) {
        }

        // Runs before any migration step and removes Room's full-text-search sync triggers, so
        // they do not fire while tables are being altered.
        override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }

        // For each table in turn, builds the expected layout and compares it with what
        // TableInfo.read finds in the file, returning at the first table that differs. Returning
        // false with both layouts makes Room refuse to open the database and report that text. If
        // user is wrong, for instance, the later tables are not checked.
        override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
            val _columnsUser = LinkedHashMap<String,TableInfo.Column>()
            // TableInfo.Column arguments are: name, SQL type, not-null flag, position in the
            // primary key (1 for id, 0 for every other column), default value, and a trailing
            // value that is the same for every column here. Nullable columns such as token pass
            // false, matching the CREATE statement that omits NOT NULL.
            _columnsUser.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsUser.put("email",TableInfo.Column("email","TEXT",true,0,null,1))
            _columnsUser.put("token",TableInfo.Column("token","TEXT",false,0,null,1))
            _columnsUser.put("nickname",TableInfo.Column("nickname","TEXT",false,0,null,1))
            _columnsUser.put("first_name",TableInfo.Column("first_name","TEXT",false,0,null,1))
            _columnsUser.put("last_name",TableInfo.Column("last_name","TEXT",false,0,null,1))
            _columnsUser.put("description",TableInfo.Column("description","TEXT",false,0,null,1))
            _columnsUser.put("location_id",TableInfo.Column("location_id","INTEGER",true,0,null,1))
            _columnsUser.put("profile_picture",TableInfo.Column("profile_picture","TEXT",false,0,null,1))
            _columnsUser.put("xp",TableInfo.Column("xp","INTEGER",true,0,null,1))
            _columnsUser.put("user_rank",TableInfo.Column("user_rank","INTEGER",true,0,null,1))
            _columnsUser.put("zone_id",TableInfo.Column("zone_id","INTEGER",true,0,null,1))
            _columnsUser.put("won_games",TableInfo.Column("won_games","INTEGER",true,0,null,1))
            _columnsUser.put("lost_games",TableInfo.Column("lost_games","INTEGER",true,0,null,1))
            val _foreignKeysUser = LinkedHashSet<TableInfo.ForeignKey>()
            // TableInfo.ForeignKey arguments are: parent table, on-delete action, on-update
            // action, child columns, parent columns. They must equal the clause in the CREATE
            // statement, or validation fails.
            _foreignKeysUser.add(TableInfo.ForeignKey("locations","NO ACTION","NO ACTION", listOf("location_id"), listOf("id")))
            val _indicesUser = LinkedHashSet<TableInfo.Index>()
            // false marks the index as not unique, and ASC is the sort order for location_id. The
            // name must match the CREATE INDEX statement exactly.
            _indicesUser.add(TableInfo.Index("index_user_location_id",false,listOf("location_id"), listOf("ASC")))
            val _infoUser = TableInfo("user",_columnsUser,_foreignKeysUser,_indicesUser)
            val _existingUser= TableInfo.read(connection,"user")
            // Any difference in columns, foreign keys or indices fails here. For example, a file
            // whose user table lacks lost_games shows thirteen columns where fourteen are
            // expected.
            if (!_infoUser.equals(_existingUser)) {
                // The message names the table and its entity class, then prints the expected and
                // found layouts side by side.
                return RoomOpenDelegate.ValidationResult(false,"user(ro.cynetor.cards.user.repository.UserEntity).\n Expected:\n"+_infoUser+"\n Found:\n"+_existingUser)
            }
            // user_settings declares no foreign keys or indices, so both sets stay empty. A file
            // that has an extra index on this table would therefore fail the comparison.
            val _columnsUserSettings = LinkedHashMap<String,TableInfo.Column>()
            _columnsUserSettings.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsUserSettings.put("is_push_enabled",TableInfo.Column("is_push_enabled","INTEGER",true,0,null,1))
            _columnsUserSettings.put("locale_id",TableInfo.Column("locale_id","INTEGER",true,0,null,1))
            _columnsUserSettings.put("locale_languageCode",TableInfo.Column("locale_languageCode","TEXT",true,0,null,1))
            _columnsUserSettings.put("locale_countryCode",TableInfo.Column("locale_countryCode","TEXT",true,0,null,1))
            val _foreignKeysUserSettings = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesUserSettings = LinkedHashSet<TableInfo.Index>()
            val _infoUserSettings = TableInfo("user_settings",_columnsUserSettings,_foreignKeysUserSettings,_indicesUserSettings)
            val _existingUserSettings= TableInfo.read(connection,"user_settings")
            if (!_infoUserSettings.equals(_existingUserSettings)) {
                return RoomOpenDelegate.ValidationResult(false,"user_settings(ro.cynetor.cards.usersettings.UserSettingsEntity).\n Expected:\n"+_infoUserSettings+"\n Found:\n"+_existingUserSettings)
            }
            // countries has only its id column, so any extra column in the file fails the
            // comparison.
            val _columnsCountries = LinkedHashMap<String,TableInfo.Column>()
            _columnsCountries.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            val _foreignKeysCountries = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesCountries = LinkedHashSet<TableInfo.Index>()
            val _infoCountries = TableInfo("countries",_columnsCountries,_foreignKeysCountries,_indicesCountries)
            val _existingCountries= TableInfo.read(connection,"countries")
            if (!_infoCountries.equals(_existingCountries)) {
                return RoomOpenDelegate.ValidationResult(false,"countries(ro.cynetor.cards.screens.region.country.CountryEntity).\n Expected:\n"+_infoCountries+"\n Found:\n"+_existingCountries)
            }
            // locations is the parent in user's foreign key, but the key is declared on user, so
            // this table's foreign-key set stays empty.
            val _columnsLocations = LinkedHashMap<String,TableInfo.Column>()
            _columnsLocations.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsLocations.put("name",TableInfo.Column("name","TEXT",true,0,null,1))
            _columnsLocations.put("name_normalized",TableInfo.Column("name_normalized","TEXT",true,0,null,1))
            _columnsLocations.put("country_id",TableInfo.Column("country_id","INTEGER",true,0,null,1))
            val _foreignKeysLocations = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesLocations = LinkedHashSet<TableInfo.Index>()
            val _infoLocations = TableInfo("locations",_columnsLocations,_foreignKeysLocations,_indicesLocations)
            val _existingLocations= TableInfo.read(connection,"locations")
            if (!_infoLocations.equals(_existingLocations)) {
                return RoomOpenDelegate.ValidationResult(false,"locations(ro.cynetor.cards.screens.region.location.LocationEntity).\n Expected:\n"+_infoLocations+"\n Found:\n"+_existingLocations)
            }
            // subscription is checked with no foreign keys, matching its CREATE statement, so
            // plan_id is compared only as a NOT NULL integer.
            val _columnsSubscription = LinkedHashMap<String,TableInfo.Column>()
            _columnsSubscription.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsSubscription.put("purchase_date",TableInfo.Column("purchase_date","INTEGER",true,0,null,1))
            _columnsSubscription.put("expire_date",TableInfo.Column("expire_date","INTEGER",true,0,null,1))
            _columnsSubscription.put("plan_id",TableInfo.Column("plan_id","INTEGER",true,0,null,1))
            val _foreignKeysSubscription = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesSubscription = LinkedHashSet<TableInfo.Index>()
            val _infoSubscription = TableInfo("subscription",_columnsSubscription,_foreignKeysSubscription,_indicesSubscription)
            val _existingSubscription= TableInfo.read(connection,"subscription")
            if (!_infoSubscription.equals(_existingSubscription)) {
                return RoomOpenDelegate.ValidationResult(false,"subscription(ro.cynetor.cards.subscriptions.repository.SubscriptionEntity).\n Expected:\n"+_infoSubscription+"\n Found:\n"+_existingSubscription)
            }
            // plan has nine columns. Every name here must be spelled exactly as in the CREATE
            // statement, because names are compared as text.
            val _columnsPlan = LinkedHashMap<String,TableInfo.Column>()
            _columnsPlan.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsPlan.put("name",TableInfo.Column("name","TEXT",true,0,null,1))
            _columnsPlan.put("price_in_cents",TableInfo.Column("price_in_cents","INTEGER",true,0,null,1))
            _columnsPlan.put("currency",TableInfo.Column("currency","TEXT",true,0,null,1))
            _columnsPlan.put("billing_period",TableInfo.Column("billing_period","INTEGER",true,0,null,1))
            _columnsPlan.put("google_id",TableInfo.Column("google_id","TEXT",true,0,null,1))
            _columnsPlan.put("can_join_premoum",TableInfo.Column("can_join_premoum","INTEGER",true,0,null,1))
            _columnsPlan.put("on_store",TableInfo.Column("on_store","INTEGER",true,0,null,1))
            _columnsPlan.put("is_enabled",TableInfo.Column("is_enabled","INTEGER",true,0,null,1))
            val _foreignKeysPlan = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesPlan = LinkedHashSet<TableInfo.Index>()
            val _infoPlan = TableInfo("plan",_columnsPlan,_foreignKeysPlan,_indicesPlan)
            val _existingPlan= TableInfo.read(connection,"plan")
            if (!_infoPlan.equals(_existingPlan)) {
                return RoomOpenDelegate.ValidationResult(false,"plan(ro.cynetor.cards.plans.PlanEntity).\n Expected:\n"+_infoPlan+"\n Found:\n"+_existingPlan)
            }
            val _columnsOpponentResult = LinkedHashMap<String,TableInfo.Column>()
            _columnsOpponentResult.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsOpponentResult.put("games_won",TableInfo.Column("games_won","INTEGER",true,0,null,1))
            _columnsOpponentResult.put("games_lost",TableInfo.Column("games_lost","INTEGER",true,0,null,1))
            val _foreignKeysOpponentResult = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesOpponentResult = LinkedHashSet<TableInfo.Index>()
            val _infoOpponentResult = TableInfo("opponent_player_result",_columnsOpponentResult,_foreignKeysOpponentResult,_indicesOpponentResult)
            val _existingOpponentResult= TableInfo.read(connection,"opponent_player_result")
            if (!_infoOpponentResult.equals(_existingOpponentResult)) {
                return RoomOpenDelegate.ValidationResult(false,"opponent_player_result(ro.cynetor.cards.cynetec.OpponentResultEntity).\n Expected:\n"+_infoOpponentResult+"\n Found:\n"+_existingOpponentResult)
            }
            val _columnsPermission = LinkedHashMap<String,TableInfo.Column>()
            _columnsPermission.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsPermission.put("has_report_users",TableInfo.Column("has_report_users","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_profile_picture",TableInfo.Column("has_change_profile_picture","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_name",TableInfo.Column("has_change_name","INTEGER",true,0,null,1))
            _columnsPermission.put("has_change_description",TableInfo.Column("has_change_description","INTEGER",true,0,null,1))
            val _foreignKeysPermission = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesPermission = LinkedHashSet<TableInfo.Index>()
            val _infoPermission = TableInfo("permission",_columnsPermission,_foreignKeysPermission,_indicesPermission)
            val _existingPermission= TableInfo.read(connection,"permission")
            if (!_infoPermission.equals(_existingPermission)) {
                return RoomOpenDelegate.ValidationResult(false,"permission(ro.cynetor.cards.permissions.PermissionEntity).\n Expected:\n"+_infoPermission+"\n Found:\n"+_existingPermission)
            }
            // The primary key here is the uuid column, so it is the column with position 1, and
            // its type is TEXT rather than INTEGER.
            val _columnsScoreLog = LinkedHashMap<String,TableInfo.Column>()
            _columnsScoreLog.put("uuid",TableInfo.Column("uuid","TEXT",true,1,null,1))
            _columnsScoreLog.put("created_at",TableInfo.Column("created_at","INTEGER",true,0,null,1))
            _columnsScoreLog.put("updated_at",TableInfo.Column("updated_at","INTEGER",true,0,null,1))
            _columnsScoreLog.put("opponent_player",TableInfo.Column("opponent_player","INTEGER",true,0,null,1))
            _columnsScoreLog.put("is_won",TableInfo.Column("is_won","INTEGER",true,0,null,1))
            val _foreignKeysScoreLog = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesScoreLog = LinkedHashSet<TableInfo.Index>()
            val _infoScoreLog = TableInfo("score_log",_columnsScoreLog,_foreignKeysScoreLog,_indicesScoreLog)
            val _existingScoreLog= TableInfo.read(connection,"score_log")
            if (!_infoScoreLog.equals(_existingScoreLog)) {
                return RoomOpenDelegate.ValidationResult(false,"score_log(ro.cynetor.cards.scorelog.ScoreLogEntity).\n Expected:\n"+_infoScoreLog+"\n Found:\n"+_existingScoreLog)
            }
            // The table name cruce_configurations differs from its entity class name, so renaming
            // the table means changing it everywhere it appears: CREATE, DROP, this check, the
            // tracker and clearAllTables.
            val _columnsCruceConfigurations = LinkedHashMap<String,TableInfo.Column>()
            _columnsCruceConfigurations.put("id",TableInfo.Column("id","INTEGER",true,1,null,1))
            _columnsCruceConfigurations.put("advertisement_personal_percentage",TableInfo.Column("advertisement_personal_percentage","INTEGER",true,0,null,1))
            _columnsCruceConfigurations.put("advertisement_non_personal_percentage",TableInfo.Column("advertisement_non_personal_percentage","INTEGER",true,0,null,1))
            _columnsCruceConfigurations.put("advertisement_after_game_count",TableInfo.Column("advertisement_after_game_count","INTEGER",true,0,null,1))
            val _foreignKeysCruceConfigurations = LinkedHashSet<TableInfo.ForeignKey>()
            val _indicesCruceConfigurations = LinkedHashSet<TableInfo.Index>()
            val _infoCruceConfigurations = TableInfo("cruce_configurations",_columnsCruceConfigurations,_foreignKeysCruceConfigurations,_indicesCruceConfigurations)
            val _existingCruceConfigurations= TableInfo.read(connection,"cruce_configurations")
            if (!_infoCruceConfigurations.equals(_existingCruceConfigurations)) {
                return RoomOpenDelegate.ValidationResult(false,"cruce_configurations(ro.cynetor.cards.config.ConfigurationEntity).\n Expected:\n"+_infoCruceConfigurations+"\n Found:\n"+_existingCruceConfigurations)
            }
            // Reached only when all ten tables match; null means there is no error message.
            return RoomOpenDelegate.ValidationResult(true,null)
        }
    }

    /**
     * Called from onOpen, after foreign keys have been enabled on the connection.
     */
    private fun configureConnection(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    /**
     * Lists all ten tables so that a write to any of them can notify observers of queries that
     * read it. The two empty maps mean there are no shadow tables and no views to track.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,LinkedHashMap(),LinkedHashMap(),"user","user_settings","countries","locations","subscription","plan","opponent_player_result","permission","score_log","cruce_configurations")

    /**
     * Deletes the rows from all ten tables but keeps the tables themselves and room_master_table.
     * true tells Room that the schema declares foreign keys, as user does toward locations.
     */
    override fun clearAllTables() {
        super.performClear(true, "user", "user_settings", "countries", "locations", "subscription", "plan", "opponent_player_result", "permission", "score_log", "cruce_configurations")
    }

    /**
     * Returns no automatic migrations, so any upgrade from an older version has to come from
     * Migration objects given to the Room builder.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

    /**
     * Maps each DAO interface to the converter classes its implementation needs, so Room can check
     * that the required converters were supplied. Adding a DAO means adding a pair here as well.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf(BaseUserDao::class to UserDaoImpl.getRequiredConverters(),UserSettingsDao::class to UserSettingsDaoImpl.getRequiredConverters(),CountryDao::class to CountryDaoImpl.getRequiredConverters() , LocationDao::class to  LocationDaoImpl.getRequiredConverters(),SubscriptionDao::class to SubscriptionDaoImpl.getRequiredConverters() ,PlanDao::class to PlanDaoImpl.getRequiredConverters() ,OpponentResultDao::class to OpponentResultDaoImpl.getRequiredConverters(),PermissionDao::class to PermissionDaoImpl.getRequiredConverters(), ScoreLogDao::class to ScoreLogDaoImpl.getRequiredConverters(), ConfigurationDao::class to ConfigurationDaoImpl.getRequiredConverters())
    /**
     * No auto-migration specs are needed, matching the empty list of automatic migrations.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Each factory passes this database instance to the DAO implementation. These factories are
     * called only from the lazy providers.
     */
    private fun createUserDao(impl: AppDatabase_Impl)= UserDaoImpl(impl)

    private fun createUserSettingsDao(impl: AppDatabase_Impl)= UserSettingsDaoImpl(impl)

    private fun createCountriesDao(impl: AppDatabase_Impl)= CountryDaoImpl(impl)

    private fun createLocationsDao(impl: AppDatabase_Impl)= LocationDaoImpl(impl)

    private fun createSubscriptionDao(impl: AppDatabase_Impl)= SubscriptionDaoImpl(impl)

    private fun createPlanDao(impl: AppDatabase_Impl)= PlanDaoImpl(impl)

    private fun createOpponentResultDao(impl: AppDatabase_Impl)= OpponentResultDaoImpl(impl)

    private fun createPermissionDao(impl: AppDatabase_Impl)= PermissionDaoImpl(impl)

    private fun createScoreLogDao(impl: AppDatabase_Impl)= ScoreLogDaoImpl(impl)

    private fun createCruceConfigurationDao(impl: AppDatabase_Impl)=ConfigurationDaoImpl(impl)

    /**
     * Each getter returns its provider's value, so repeated calls on one database give back the
     * same DAO object.
     */
    override fun getUserDao(): BaseUserDao =userDaoProvider.value

    override fun getUserSettingsDao(): UserSettingsDao =userSettingsDaoProvider.value

    override fun getCountriesDao(): CountryDao =countriesDaoProvider.value

    override fun getLocationsDao(): LocationDao =locationsDaoProvider.value

    override fun getSubscriptionDao(): SubscriptionDao =subscriptionDaoProvider.value

    override fun getPlanDao(): PlanDao =planDaoProvider.value

    override fun getOpponentResultDao(): OpponentResultDao =opponentResultDaoProvider.value

    override fun getPermissionDao(): PermissionDao =permissionDaoProvider.value

    override fun getScoreLogDao(): ScoreLogDao =scoreLogDaoProvider.value

    override fun getCruceConfigurationDao(): ConfigurationDao =cruceConfigurationDaoProvider.value
}
