/*
 * Reads and writes a ConsentError as a JSON object with message, className and code, each required
 * and non-null. One string adapter serves both text fields and the int adapter serves code.
 */
package com.jalralor.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** The generated-style adapter for ConsentError, which ConsentResultJsonAdapter asks Moshi for. */
public class ConsentErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentError>() {
    /**
     * The index order here matches the when branches in fromJson: message 0, className 1, code 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "className", "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    public override fun toString(): String = "GeneratedJsonAdapter(ConsentError)"

    public override fun fromJson(reader: JsonReader): ConsentError {
        reader.beginObject()
        var message: String? = null
        var className: String? = null
        var code: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws unexpectedNull at once; a repeated
                // key overwrites the earlier value.
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                1 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "className", reader)
                2 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent fields are caught only after the whole object is read, so
        // {"message":"x","code":5} throws missingProperty for className.
        return ConsentError(
            message = message ?: throw Util.missingProperty("message", "message", reader),
            className = className ?: throw Util.missingProperty("className", "className", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; the fields are always written in the order
     * message, className, code.
     */
    public override fun toJson(writer: JsonWriter, value_: ConsentError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("className")
        stringAdapter.toJson(writer, value_.className)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
