/*
 * Reads and writes Country as a JSON object with the keys countryId, textStringRes and
 * isCountrySelected. fromJson collects each field into a nullable local and builds the Country
 * only after the object ends, so keys may come in any order. Both directions route values through
 * primitive int and boolean adapters taken from the Moshi instance at construction. Keys it does
 * not know are skipped, while all three known keys are required.
 */
package ro.cynetor.cards.screens.region.country

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CountryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Country>() {
  /**
   * The order here fixes the indexes selectName returns: 0 countryId, 1 textStringRes, 2
   * isCountrySelected.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("countryId", "textStringRes",
      "isCountrySelected")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "countryId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isCountrySelected")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Country").append(')') }

  public override fun fromJson(reader: JsonReader): Country {
    var countryId: Int? = null
    var textStringRes: Int? = null
    var isCountrySelected: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the three keys throws at once, since none of them is
        // nullable.
        0 -> countryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryId",
            "countryId", reader)
        1 -> textStringRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textStringRes",
            "textStringRes", reader)
        2 -> isCountrySelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCountrySelected",
            "isCountrySelected", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null and throws here; the checks run in
    // argument order, so the first missing one is reported.
    return Country(
        countryId = countryId ?: throw Util.missingProperty("countryId", "countryId", reader),
        textStringRes = textStringRes ?: throw Util.missingProperty("textStringRes", "textStringRes",
            reader),
        isCountrySelected = isCountrySelected ?: throw Util.missingProperty("isCountrySelected",
            "isCountrySelected", reader)
    )
  }

  /**
   * Writes all three keys in a fixed order; a null Country throws instead of producing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: Country?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countryId")
    intAdapter.toJson(writer, value.countryId)
    writer.name("textStringRes")
    intAdapter.toJson(writer, value.textStringRes)
    writer.name("isCountrySelected")
    booleanAdapter.toJson(writer, value.isCountrySelected)
    writer.endObject()
  }
}
