/*
 * Maps LongResponse to and from a JSON object with one "value" key, handing the number to Moshi's
 * Long adapter. fromJson accepts the key anywhere among other keys, which it skips, and toJson
 * forwards to writeValue.
 */
package ro.cynetor.cards.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LongResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LongResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")
    private val valueAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "value")

    override fun toJson(writer: JsonWriter, value: LongResponse?) {
        writeValue(writer, value)
    }

    override fun fromJson(reader: JsonReader): LongResponse? {
        var value: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here and a missing key throws after the loop, so value is set
                // in every returned LongResponse; for example {"value":5,"x":1} yields
                // LongResponse(5).
                0 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return LongResponse(
            value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    fun writeValue(writer: JsonWriter, value: LongResponse?) {
        // Writing null throws; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 34 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 12 for
        // "LongResponse", 1 for ")".
        return StringBuilder(34).let {
            it.append("GeneratedJsonAdapter(")
            it.append("LongResponse")
            it.append(')')
            it.toString()
        }
    }
}
