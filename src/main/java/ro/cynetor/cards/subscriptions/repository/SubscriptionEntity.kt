package ro.cynetor.cards.subscriptions.repository

import androidx.annotation.Keep

/**
 * The [SubscriptionEntity] which represents a [ro.cynetor.cards.subscriptions.Subscription] by its plan id
 * Changes here <b>MUST</b> be also applied to [ro.cynetor.cards.subscriptions.Subscription]
 */

@Keep
data class SubscriptionEntity(
    val id: Int,
    val purchaseDate: Long,
    val expireDate: Long,
    val planId: Int,
)
