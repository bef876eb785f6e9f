/*
 * Turns API plan DTOs into domain Plans, copying every field as it arrives.
 */
package app.plan.mapper

import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.plans.PlanDTO

class PlanRemoteMapper {
    /**
     * Mapping keeps the input order, and an empty list gives an empty list.
     */
    fun toPlans(planDTOs: List<PlanDTO>): List<Plan> = planDTOs.map(::toPlan)

    /**
     * The billing period is passed on unchanged, with no ordinal step as in the local mapper.
     */
    fun toPlan(planDTO: PlanDTO) = Plan(
        id = planDTO.id,
        name = planDTO.name,
        priceInCents = planDTO.priceInCents,
        currency = planDTO.currency,
        billingPeriod = planDTO.billingPeriod,
        googleId = planDTO.googleId,
        canJoinPremium = planDTO.canJoinPremium,
        onStore = planDTO.onStore,
        isEnabled = planDTO.isEnabled
    )
}
