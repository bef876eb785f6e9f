/*
 * Holds a subscription's purchase and expiry values as Long plus its PlanDTO, under the keys
 * "purchase_date", "expire_date" and "plan"; @Keep protects it from code shrinking.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.plans.PlanDTO

@Keep
@JsonClass(generateAdapter = true)
data class SubscriptionDTO(
    @Json(name = "purchase_date")
    val purchaseDate: Long,
    @Json(name = "expire_date")
    val expireDate: Long,
    @Json(name = "plan")
    val planDTO: PlanDTO
)
