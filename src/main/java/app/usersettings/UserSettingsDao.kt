/*
 * Room DAO for the user_settings table, read as a single row and cleared by deleting every row,
 * while inserts come from BaseDao.
 */
package app.usersettings

import androidx.room.Dao
import androidx.room.Query
import database.BaseDao
import ro.cynetor.cards.usersettings.UserSettingsEntity

@Dao
abstract class UserSettingsDao : BaseDao<UserSettingsEntity> {

    @Query("SELECT * FROM `user_settings` LIMIT 1")
    abstract fun getSettings(): UserSettingsEntity

    @Query("DELETE FROM `user_settings`")
    abstract fun clearAll()

}
