/*
 * Exposes the local subscription calls as suspend functions that switch no dispatcher themselves,
 * so the blocking Room work runs on whichever thread the caller's coroutine uses.
 */
package subscription.local

import ro.cynetor.cards.subscriptions.Subscription

class SubscriptionRepository constructor(
    private val subscriptionLocalDataSource: SubscriptionLocalDataSource
) {

    suspend fun clearSubscription() =
        subscriptionLocalDataSource.clearSubscription()

    suspend fun saveSubscription(subscription: Subscription) =
        subscriptionLocalDataSource.saveSubscription(subscription)

    suspend fun getSubscription(): Subscription =
        subscriptionLocalDataSource.getSubscription()
}
