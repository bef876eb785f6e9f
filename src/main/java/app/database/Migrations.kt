package app.database

import migration.VersionMigration
import sqlite.SqlDatabase

val CRUCE_MIGRATION_1_2 = object : VersionMigration(1, 2) {
    override fun migrate(db: SqlDatabase) {
        // drop the old table
        db.execSql("DROP TABLE `cruce_configurations`")

        // create new table with all fields
        db.execSql(
            "CREATE TABLE `cruce_configurations` (`id` INTEGER NOT NULL, " +
                    "`advertisement_personal_percentage` INTEGER NOT NULL, " +
                    "`advertisement_non_personal_percentage` INTEGER NOT NULL, " +
                    "`advertisement_after_game_count` INTEGER NOT NULL," +
                    "PRIMARY KEY(`id`))"
        )

        // insert the default configuration
        db.execSql(
            "INSERT INTO " +
                    "`cruce_configurations` (`advertisement_personal_percentage`, " +
                    "`advertisement_non_personal_percentage`, " +
                    "`advertisement_after_game_count`) " +
                    "VALUES ('30', '50', '8')"
        )
    }
}
