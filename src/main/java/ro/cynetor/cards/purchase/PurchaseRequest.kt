/*
 * Holds one purchase record whose JSON keys are the snake_case names in its @Json annotations,
 * read and written by a generated Moshi adapter. The internal constructor keeps direct
 * construction inside this module, and @Keep stops shrinking tools from removing the class.
 */
package ro.cynetor.cards.purchase

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PurchaseRequest internal constructor(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "order_id") val orderId: String,
    @Json(name = "product_id") val productId: String,
    @Json(name = "purchase_time") val purchaseTime: Long,
    @Json(name = "purchase_state") val purchaseState: Int,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "is_auto_renewing") val isAutoRenewing: Boolean,
    @Json(name = "signature") val signature: String,
) {
    /**
     * Prints all eight fields in declaration order and quotes the string fields, e.g.
     * orderId='abc'.
     */
    override fun toString(): String {
        return "PurchaseRequest(userId=$userId, orderId='$orderId', productId='$productId', " +
            "purchaseTime=$purchaseTime, purchaseState=$purchaseState, purchaseToken='$purchaseToken', " +
            "isAutoRenewing=$isAutoRenewing, signature='$signature')"
    }
}
