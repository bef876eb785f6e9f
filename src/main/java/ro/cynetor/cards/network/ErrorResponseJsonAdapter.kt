/*
 * Converts ErrorResponse to and from a JSON object with "status" and "data" keys, using
 * Moshi-supplied adapters for Int and StringMessage. fromJson gathers fields in any order into
 * locals and builds the result after endObject; toJson calls writeValue, which writes status then
 * data.
 */
package ro.cynetor.cards.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
    private val dataAdapter: JsonAdapter<StringMessage?> = moshi.adapter(StringMessage::class.java, emptySet(), "data")

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        writeValue(writer, value)
    }

    override fun fromJson(reader: JsonReader): ErrorResponse? {
        var status: Int? = null
        var data: StringMessage? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // Unlike status, data may be JSON null or absent; either way the response carries
                // a null data.
                1 -> data = dataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only a missing status throws; for example {"data":{"message":"x"}} fails while
        // {"status":400} yields ErrorResponse(400, null).
        return ErrorResponse(
            status ?: throw Util.missingProperty("status", "status", reader),
            data
        )
    }

    fun writeValue(writer: JsonWriter, value: ErrorResponse?) {
        // Null values are rejected here, so callers that need JSON null output must use the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(35).let {
            it.append("GeneratedJsonAdapter(")
            it.append("ErrorResponse")
            it.append(')')
            it.toString()
        }
    }
}
