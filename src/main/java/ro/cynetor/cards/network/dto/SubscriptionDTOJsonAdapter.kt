/*
 * Reads and writes SubscriptionDTO as a JSON object with "purchase_date", "expire_date" and
 * "plan", passing each value to an adapter obtained from the given Moshi instance. fromJson walks
 * the object once, stores each recognised key in a nullable local and skips the others. It then
 * throws if any of the three keys is absent, and only after that check are the values passed to
 * the constructor. toJson does the reverse in the same key order and refuses a null value.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.plans.PlanDTO

/** Generated adapter to handle [SubscriptionDTO] as JSON **/
class SubscriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionDTO>() {
    /**
     * selectName returns 0, 1 and 2 in this order, so inserting a name here shifts every branch
     * below.
     */
    private val reader = JsonReader.Options.of("purchase_date", "expire_date", "plan")
    /**
     * One Long adapter is shared by both date fields because both have the same type.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "purchaseDate")
    private val planAdapter = moshi.adapter<PlanDTO>(PlanDTO::class.java, emptySet(), "planDTO")

    override fun fromJson(reader: JsonReader): SubscriptionDTO {
        var purchaseDate: Long? = null
        var expireDate: Long? = null
        var planDTO: PlanDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value wins; a JSON null for any of the three throws
            // immediately instead of being treated as absent.
            when (reader.selectName(this.reader)) {
                0 -> {
                    purchaseDate = longAdapter.fromJson(reader)
                    if (purchaseDate == null) {
                        throw Util.unexpectedNull("purchaseDate", "purchase_date", reader)
                    }
                }
                1 -> {
                    expireDate = longAdapter.fromJson(reader)
                    if (expireDate == null) {
                        throw Util.unexpectedNull("expireDate", "expire_date", reader)
                    }
                }
                2 -> {
                    planDTO = planAdapter.fromJson(reader)
                    if (planDTO == null) {
                        throw Util.unexpectedNull("planDTO", "plan", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a missing key is reported only once the whole
        // object has been consumed.
        if (purchaseDate == null) {
            throw Util.missingProperty("purchaseDate", "purchase_date", reader)
        }
        if (expireDate == null) {
            throw Util.missingProperty("expireDate", "expire_date", reader)
        }
        if (planDTO == null) {
            throw Util.missingProperty("planDTO", "plan", reader)
        }
        return SubscriptionDTO(
            purchaseDate = purchaseDate,
            expireDate = expireDate,
            planDTO = planDTO
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchase_date")
        longAdapter.toJson(writer, value.purchaseDate)
        writer.name("expire_date")
        longAdapter.toJson(writer, value.expireDate)
        writer.name("plan")
        planAdapter.toJson(writer, value.planDTO)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 = 21 prefix characters + 15 for "SubscriptionDTO" + 1 for ')'.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("SubscriptionDTO").append(')') }
    }
}
