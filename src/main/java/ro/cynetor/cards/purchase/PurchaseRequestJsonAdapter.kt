/*
 * Converts PurchaseRequest to and from a JSON object with eight snake_case keys, following Moshi's
 * JsonAdapter contract. The constructor builds a key table and one Moshi adapter per value type,
 * and fields of the same type share that adapter. fromJson fills nullable locals key by key and
 * builds the object only after the whole object is read. toJson hands off to writeRequest, which
 * writes the keys in a fixed order.
 */
package ro.cynetor.cards.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PurchaseRequest>() {
    val options: JsonReader.Options
    val intAdapter: JsonAdapter<Int>
    val stringAdapter: JsonAdapter<String>
    val longAdapter: JsonAdapter<Long>
    val booleanAdapter: JsonAdapter<Boolean>

    init {
        // Option indexes follow this order, and the when branches in fromJson depend on it, so
        // reordering these names without changing the branches would put values into the wrong
        // fields.
        this.options = JsonReader.Options.of(
            "user_id",
            "order_id",
            "product_id",
            "purchase_time",
            "purchase_state",
            "purchase_token",
            "is_auto_renewing",
            "signature"
        )
        // The last argument only names the field in error messages; the adapter created with
        // orderId serves all four string fields, and the int adapter serves both int fields.
        this.intAdapter = moshi.adapter(Int::class.java, emptySet<Annotation?>(), "userId")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet<Annotation?>(), "orderId")
        this.longAdapter = moshi.adapter(Long::class.java, emptySet<Annotation?>(), "purchaseTime")
        this.booleanAdapter = moshi.adapter(Boolean::class.java, emptySet<Annotation?>(), "isAutoRenewing")
    }

    override fun fromJson(reader: JsonReader): PurchaseRequest {
        reader.beginObject()
        var userId: Int? = null
        var orderId: String? = null
        var productId: String? = null
        var purchaseTime: Long? = null
        var purchaseState: Int? = null
        var purchaseToken: String? = null
        var isAutoRenewing: Boolean? = null
        var signature: String? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options; skipping both the name and
                    // its value moves the reader to the next key, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with unexpectedNull, naming both the Kotlin
                // property and the JSON key, e.g. {"user_id": null} fails here.
                0 -> userId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userId",
                    "user_id",
                    reader
                )
                1 -> orderId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderId", "order_id", reader)
                2 -> productId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "product_id", reader)
                3 -> purchaseTime = this.longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseTime", "purchase_time", reader)
                4 -> purchaseState = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseState", "purchase_state", reader)
                5 -> purchaseToken = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseToken", "purchase_token", reader)
                6 -> isAutoRenewing = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isAutoRenewing", "is_auto_renewing", reader)
                7 -> signature = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signature", "signature", reader)
                else -> {}
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null and raises missingProperty. Arguments
        // are checked in order, so with both user_id and signature missing, the error names
        // userId.
        return PurchaseRequest(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
            productId = productId
                ?: throw Util.missingProperty("productId", "product_id", reader),
            purchaseTime = purchaseTime
                ?: throw Util.missingProperty("purchaseTime", "purchase_time", reader),
            purchaseState = purchaseState
                ?: throw Util.missingProperty("purchaseState", "purchase_state", reader),
            purchaseToken = purchaseToken
                ?: throw Util.missingProperty("purchaseToken", "purchase_token", reader),
            isAutoRenewing = isAutoRenewing
                ?: throw Util.missingProperty("isAutoRenewing", "is_auto_renewing", reader),
            signature = signature
                ?: throw Util.missingProperty("signature", "signature", reader)
        )
    }

    fun writeRequest(writer: JsonWriter, value_: PurchaseRequest?) {
        // Null is refused because this method only writes an object; Moshi's nullSafe wrapper
        // writes JSON null instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("user_id")
        this.intAdapter.toJson(writer, value_.userId)
        writer.name("order_id")
        this.stringAdapter.toJson(writer, value_.orderId)
        writer.name("product_id")
        this.stringAdapter.toJson(writer, value_.productId)
        writer.name("purchase_time")
        this.longAdapter.toJson(writer, value_.purchaseTime)
        writer.name("purchase_state")
        this.intAdapter.toJson(writer, value_.purchaseState)
        writer.name("purchase_token")
        this.stringAdapter.toJson(writer, value_.purchaseToken)
        writer.name("is_auto_renewing")
        this.booleanAdapter.toJson(writer, value_.isAutoRenewing)
        writer.name("signature")
        this.stringAdapter.toJson(writer, value_.signature)
        writer.endObject()
    }

    /**
     * Moshi calls this entry point, and all writing goes through writeRequest.
     */
    override fun toJson(writer: JsonWriter, value: PurchaseRequest?) {
        writeRequest(writer, value)
    }

    override fun toString(): String {
        // The capacity is only a starting size for the builder; the result is always
        // GeneratedJsonAdapter(PurchaseRequest).
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("PurchaseRequest").append(')')
        return sb.toString()
    }

}
