package app.config.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import database.BaseDao
import ro.cynetor.cards.config.ConfigurationEntity

/**
 * Access to the stored configuration.
 */
@Dao
abstract class ConfigurationDao : BaseDao<ConfigurationEntity> {

    /**
     * Retrieves the stored configuration. Fails when none is stored.
     */
    @Query("SELECT * FROM `cruce_configurations` LIMIT 1")
    abstract fun getConfiguration(): ConfigurationEntity

    @Query("DELETE FROM `cruce_configurations`")
    abstract fun deleteAll()

    /**
     * Removes the old configuration.
     * Adds the inputed configuration.
     */
    @Transaction
    open fun replace(configurationEntity: ConfigurationEntity) {
        // Deleting first leaves a single row. @Transaction commits both steps together, so
        // getConfiguration never sees the table empty in between.
        deleteAll()
        insert(configurationEntity)
    }

}
