/*
 * Mirrors a plan as it appears in JSON. Each @Json annotation ties a snake_case key such as
 * price_in_cents to a Kotlin property. Unlike Plan, it also carries appleId.
 */
package ro.cynetor.cards.plans

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.models.BillingPeriod

@JsonClass(generateAdapter = true)
@Keep
data class PlanDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "price_in_cents") val priceInCents: Int,
    @Json(name = "currency") val currency: String,
    @Json(name = "billing_period") val billingPeriod: BillingPeriod,
    @Json(name = "google_id") val googleId: String,
    @Json(name = "apple_id") val appleId: String,
    @Json(name = "on_store") val onStore: Boolean,
    @Json(name = "is_enabled") val isEnabled: Boolean,
    @Json(name = "can_join_premium") val canJoinPremium: Boolean
) {
    /**
     * Prints every property and wraps the string ones in single quotes, for example name='Pro' or
     * currency='EUR', so an empty string still shows up as ''.
     */
    override fun toString(): String =
        "PlanDTO(id=$id, name='$name', priceInCents=$priceInCents, currency='$currency', " +
            "billingPeriod=$billingPeriod, googleId='$googleId', appleId='$appleId', " +
            "onStore=$onStore, isEnabled=$isEnabled, canJoinPremium=$canJoinPremium)"
}
