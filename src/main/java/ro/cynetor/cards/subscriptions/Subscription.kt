package ro.cynetor.cards.subscriptions

import androidx.annotation.Keep
import ro.cynetor.cards.plans.Plan

/**
 * The [Subscription] class holds information about different user's subscriptions
 * Changes here <b>MUST</b> be also applied to [ro.cynetor.cards.subscriptions.repository.SubscriptionEntity]
 */

@Keep
data class Subscription(
    val id: Int,
    val purchaseDate: Long,
    val expireDate: Long,
    val plan: Plan
)
