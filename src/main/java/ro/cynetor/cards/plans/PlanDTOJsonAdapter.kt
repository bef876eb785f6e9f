/*
 * Converts PlanDTO to and from a JSON object with Moshi. Reading stores each known key in a
 * nullable local and skips unknown keys. It builds the PlanDTO only after the object closes, so an
 * explicit null and a missing key both make it throw. Writing emits all ten keys in a fixed order.
 * The four value adapters are fetched once from the constructor's Moshi instance and shared by
 * both directions.
 */
package ro.cynetor.cards.plans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.models.BillingPeriod

class PlanDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PlanDTO>() {
  /**
   * selectName returns a name's position in this list, so the order must match the 0 to 9 branches
   * in fromJson; a name not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price_in_cents",
      "currency", "billing_period", "google_id", "apple_id", "on_store", "is_enabled",
      "can_join_premium")

  /**
   * Shared by id and price_in_cents.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * Shared by name, currency, google_id and apple_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Uses whatever adapter the Moshi instance resolves for BillingPeriod, so it decides which JSON
   * values are accepted.
   */
  private val billingPeriodAdapter: JsonAdapter<BillingPeriod> =
      moshi.adapter(BillingPeriod::class.java, emptySet(), "billingPeriod")

  /**
   * Shared by on_store, is_enabled and can_join_premium.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "onStore")

  override fun fromJson(reader: JsonReader): PlanDTO {
    // Each local stays null until its key is read, so null after the loop means the key never
    // appeared.
    var id: Int? = null
    var name: String? = null
    var priceInCents: Int? = null
    var currency: String? = null
    var billingPeriod: BillingPeriod? = null
    var googleId: String? = null
    var appleId: String? = null
    var onStore: Boolean? = null
    var isEnabled: Boolean? = null
    var canJoinPremium: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key is repeated in the object, it is read again and the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        // A JSON null throws right away and names both the property and the key, so {"id": null}
        // fails here, not at construction.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> priceInCents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceInCents",
            "price_in_cents", reader)
        3 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        4 -> billingPeriod = billingPeriodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "billingPeriod", "billing_period", reader)
        5 -> googleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("googleId",
            "google_id", reader)
        6 -> appleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appleId",
            "apple_id", reader)
        7 -> onStore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onStore",
            "on_store", reader)
        8 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
            "is_enabled", reader)
        9 -> canJoinPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "canJoinPremium", "can_join_premium", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed to reach the next key; a nested object or
          // array is skipped whole.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before validation, so the reader has finished this object
    // whether building succeeds or throws.
    reader.endObject()
    // A key that was never seen throws missingProperty; for example, an object without apple_id
    // fails even when the other nine keys are valid.
    return PlanDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        priceInCents = priceInCents ?: throw Util.missingProperty("priceInCents",
            "price_in_cents", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        billingPeriod = billingPeriod ?: throw Util.missingProperty("billingPeriod",
            "billing_period", reader),
        googleId = googleId ?: throw Util.missingProperty("googleId", "google_id", reader),
        appleId = appleId ?: throw Util.missingProperty("appleId", "apple_id", reader),
        onStore = onStore ?: throw Util.missingProperty("onStore", "on_store", reader),
        isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "is_enabled", reader),
        canJoinPremium = canJoinPremium ?: throw Util.missingProperty("canJoinPremium",
            "can_join_premium", reader)
    )
  }

  /**
   * Throws on null instead of writing a JSON null; the message points callers to nullSafe() for
   * that.
   */
  override fun toJson(writer: JsonWriter, value_: PlanDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // These key names must match the entries in options, or the output would not read back through
    // fromJson.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("price_in_cents")
    intAdapter.toJson(writer, value_.priceInCents)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("billing_period")
    billingPeriodAdapter.toJson(writer, value_.billingPeriod)
    writer.name("google_id")
    stringAdapter.toJson(writer, value_.googleId)
    writer.name("apple_id")
    stringAdapter.toJson(writer, value_.appleId)
    writer.name("on_store")
    booleanAdapter.toJson(writer, value_.onStore)
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.name("can_join_premium")
    booleanAdapter.toJson(writer, value_.canJoinPremium)
    writer.endObject()
  }

  /**
   * A capacity of 29 fits the fixed text GeneratedJsonAdapter(PlanDTO) exactly: 20 + 1 + 7 + 1
   * characters.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("PlanDTO").append(')')
  }
}
