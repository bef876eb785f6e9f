/*
 * Converts LocaleDTO to and from JSON with Moshi's streaming reader and writer. fromJson matches
 * each key against a precomputed name table and sends the value to an int or string adapter. It
 * builds the object only after the closing brace, once all three fields were seen.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LocaleDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocaleDTO>() {
  /**
   * Positions 0, 1 and 2 in this list are the indices selectName returns to the when in fromJson,
   * so reordering the names breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "language_code",
      "country_code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "id")

  /**
   * One string adapter serves both language_code and country_code.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "languageCode")

  /**
   * Capacity 31 is the exact length: 21 for the prefix, 9 for LocaleDTO and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LocaleDTO").append(')') }

  override fun fromJson(reader: JsonReader): LocaleDTO {
    // The locals start as null so that a key absent from the input can be detected after the loop.
    var id: Int? = null
    var languageCode: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languageCode",
            "language_code", reader)
        2 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
            "country_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so it is skipped before its value,
          // which is discarded whole even if nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty turns that into an
    // exception naming both the property and the JSON key.
    return LocaleDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        languageCode = languageCode ?: throw Util.missingProperty("languageCode", "language_code",
            reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LocaleDTO?) {
    // Callers that need null written must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("language_code")
    stringAdapter.toJson(writer, value.languageCode)
    writer.name("country_code")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }
}
