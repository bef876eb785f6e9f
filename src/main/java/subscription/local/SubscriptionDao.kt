/*
 * Room DAO for the stored subscription: replaceSubscription clears the table and inserts the new
 * row in one transaction, and getSubscription reads a single row.
 */
package subscription.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import database.BaseDao
import ro.cynetor.cards.subscriptions.repository.SubscriptionEntity

@Dao
abstract class SubscriptionDao : BaseDao<SubscriptionEntity> {

    @Query("DELETE FROM `subscription`")
    abstract fun deleteAll()

    @Query("SELECT * FROM `subscription` LIMIT 1")
    abstract fun getSubscription(): SubscriptionEntity

    @Transaction
    open fun replaceSubscription(subscriptionEntity: SubscriptionEntity) {
        deleteAll()
        insert(subscriptionEntity)
    }
}
