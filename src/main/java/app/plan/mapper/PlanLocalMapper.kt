/*
 * Converts a Plan to and from its database entity, copying each field as is except the billing
 * period.
 */
package app.plan.mapper

import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.plans.PlanEntity

/**
 * Plan <-> `plan` row; the billing period is stored by its ordinal.
 */
class PlanLocalMapper {
    /**
     * The billing period is stored as its ordinal, so reordering the BillingPeriod constants
     * changes the meaning of rows already saved.
     */
    fun toEntity(plan: Plan) = PlanEntity(
        id = plan.id,
        name = plan.name,
        priceInCents = plan.priceInCents,
        currency = plan.currency,
        billingPeriod = plan.billingPeriod.ordinal,
        googleId = plan.googleId,
        canJoinPremium = plan.canJoinPremium,
        onStore = plan.onStore,
        isEnabled = plan.isEnabled
    )

    /**
     * The stored ordinal indexes BillingPeriod.values(), so 1 gives the second constant; a value
     * outside the range of constants throws ArrayIndexOutOfBoundsException.
     */
    fun toPlan(planEntity: PlanEntity) = Plan(
        id = planEntity.id,
        name = planEntity.name,
        priceInCents = planEntity.priceInCents,
        currency = planEntity.currency,
        billingPeriod = BillingPeriod.values()[planEntity.billingPeriod],
        googleId = planEntity.googleId,
        canJoinPremium = planEntity.canJoinPremium,
        onStore = planEntity.onStore,
        isEnabled = planEntity.isEnabled
    )
}
