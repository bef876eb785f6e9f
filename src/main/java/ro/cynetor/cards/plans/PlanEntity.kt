/*
 * Holds one plan as an immutable value, storing the price as whole cents beside a currency string.
 */
package ro.cynetor.cards.plans

import androidx.annotation.Keep

@Keep
data class PlanEntity(
	val id: Int,
	val name: String,
	val priceInCents: Int,
	val currency: String,
	val billingPeriod: Int,
	val googleId: String,
	val canJoinPremium: Boolean,
	val onStore: Boolean,
	val isEnabled: Boolean,
) {
	/**
	 * Quotes the string fields so empty or padded values stay visible in logs.
	 */
	override fun toString(): String {
		return "PlanEntity(id=$id, name='$name', priceInCents=$priceInCents, currency='$currency', " +
				"billingPeriod=$billingPeriod, googleId='$googleId', canJoinPremium=$canJoinPremium, " +
				"onStore=$onStore, isEnabled=$isEnabled)"
	}
}
