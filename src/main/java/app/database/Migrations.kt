/*
 * Upgrades the Room schema from version 1 to 2 by dropping cruce_configurations, recreating it
 * with an id key and three integer advertisement columns, and inserting one default row.
 * getMigration returns this single migration in an array.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val CRUCE_MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // drop the old table
        db.execSQL("DROP TABLE `cruce_configurations`")

        // create new table with all fields
        db.execSQL(
            "CREATE TABLE `cruce_configurations` (`id` INTEGER NOT NULL, " +
                    "`advertisement_personal_percentage` INTEGER NOT NULL, " +
                    "`advertisement_non_personal_percentage` INTEGER NOT NULL, " +
                    "`advertisement_after_game_count` INTEGER NOT NULL," +
                    "PRIMARY KEY(`id`))"
        )

        // insert the default configuration
        db.execSQL(
            "INSERT INTO " +
                    "`cruce_configurations` (`advertisement_personal_percentage`, " +
                    "`advertisement_non_personal_percentage`, " +
                    "`advertisement_after_game_count`) " +
                    "VALUES ('30', '50', '8')"
        )
    }
}

object Migrations {
    fun getMigration(): Array<Migration> = arrayOf(CRUCE_MIGRATION_1_2)
}
