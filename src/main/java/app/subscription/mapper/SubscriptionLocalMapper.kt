/*
 * Converts a Subscription to and from its stored entity, which keeps the plan only by id, so
 * reading one back needs the caller to pass the loaded Plan.
 */
package app.subscription.mapper

import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.subscriptions.Subscription
import ro.cynetor.cards.subscriptions.repository.SubscriptionEntity

/**
 * Subscription <-> `subscription` row; the plan is stored by id in its own table.
 */
class SubscriptionLocalMapper {
    fun toEntity(subscription: Subscription) = SubscriptionEntity(
        id = subscription.id,
        purchaseDate = subscription.purchaseDate,
        expireDate = subscription.expireDate,
        planId = subscription.plan.id
    )

    /**
     * The caller must pass the plan whose id equals the entity's planId; the plan is used as
     * given.
     */
    fun toSubscription(subscriptionEntity: SubscriptionEntity, plan: Plan) = Subscription(
        id = subscriptionEntity.id,
        purchaseDate = subscriptionEntity.purchaseDate,
        expireDate = subscriptionEntity.expireDate,
        plan = plan
    )
}
