/*
 * Holds a plan's id, name, price in cents with currency, billing period, Google id and
 * availability flags.
 */
package ro.cynetor.cards.plans

import androidx.annotation.Keep
import ro.cynetor.cards.models.BillingPeriod

@Keep
data class Plan(
    val id: Int,
    val name: String,
    val priceInCents: Int,
    val currency: String,
    val billingPeriod: BillingPeriod,
    val googleId: String,
    val canJoinPremium: Boolean,
    val onStore: Boolean,
    val isEnabled: Boolean
)
