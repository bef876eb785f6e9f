package account

import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.user.User

/**
 * A user is premium (ad-free) while the plan of the subscription is a paid one and has not
 * expired; a lifetime plan does not expire.
 */
fun User.isPremiumUser(): Boolean {
    val subscription = userSettings.subscription
    val plan = subscription.plan
    if (plan.priceInCents <= 0) {
        return false
    }
    return plan.billingPeriod == BillingPeriod.LIFETIME || subscription.expireDate > System.currentTimeMillis()
}

fun User.isPremium(): Boolean = isPremiumUser()

fun User.hasActivePlan(): Boolean = isPremiumUser()

val User.isPremiumValid: Boolean
    get() = isPremiumUser()
