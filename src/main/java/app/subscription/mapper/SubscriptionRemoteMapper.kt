/*
 * Maps the server's subscription DTO to a Subscription, converting the nested plan DTO through the
 * plan mapper.
 */
package app.subscription.mapper

import app.plan.mapper.PlanRemoteMapper
import ro.cynetor.cards.network.dto.SubscriptionDTO
import ro.cynetor.cards.subscriptions.Subscription

/**
 * The user has one subscription, kept under id 1.
 */
class SubscriptionRemoteMapper(private val planRemoteMapper: PlanRemoteMapper = PlanRemoteMapper()) {
    /**
     * Every mapped subscription gets id 1, whatever the DTO holds.
     */
    fun toSubscription(subscriptionDTO: SubscriptionDTO) = Subscription(
        id = 1,
        purchaseDate = subscriptionDTO.purchaseDate,
        expireDate = subscriptionDTO.expireDate,
        plan = planRemoteMapper.toPlan(subscriptionDTO.planDTO)
    )
}
