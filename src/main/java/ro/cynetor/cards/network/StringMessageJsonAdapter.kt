/*
 * Reads and writes StringMessage as a JSON object with a single "message" key, using Moshi's
 * String adapter for the value. fromJson scans all keys, keeping "message" and skipping the
 * others, then builds the result; toJson delegates to writeValue.
 */
package ro.cynetor.cards.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StringMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StringMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")
    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toJson(writer: JsonWriter, value: StringMessage?) {
        writeValue(writer, value)
    }

    override fun fromJson(reader: JsonReader): StringMessage? {
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears more than once the last value wins, and a JSON null throws.
                0 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key throws, so {} fails while {"message":"hi","code":3} yields
        // StringMessage("hi").
        return StringMessage(
            message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    fun writeValue(writer: JsonWriter, value: StringMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 35 matches the result length: 21 for "GeneratedJsonAdapter(", 13 for
        // "StringMessage", 1 for ")".
        return StringBuilder(35).let {
            it.append("GeneratedJsonAdapter(")
            it.append("StringMessage")
            it.append(')')
            it.toString()
        }
    }
}
