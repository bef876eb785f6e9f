/*
 * Room DAO contract for the `user` table: replaceAll runs deleteAll then insert as one
 * transaction, and getFirstUser reads a single row or null.
 */
package app.user

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import database.BaseDao
import ro.cynetor.cards.user.repository.UserEntity

@Dao
abstract class BaseUserDao : BaseDao<UserEntity> {
    @Transaction
    open fun replaceAll(user: UserEntity) {
        deleteAll()
        insert(user)
    }

    @Query("SELECT * FROM `user` LIMIT 1")
    abstract fun getFirstUser(): UserEntity?

    @Query("DELETE FROM `user`")
    abstract fun deleteAll()
}
