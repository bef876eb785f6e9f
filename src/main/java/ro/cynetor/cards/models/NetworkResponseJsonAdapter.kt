/*
 * Reads and writes NetworkResponse as a JSON object with "status" and "data" keys, handing each
 * value to an adapter Moshi supplies for Int and for the single type argument passed in. fromJson
 * walks the object once, collecting fields into locals in any key order, then builds the response
 * only if both were seen; toJson goes through writeValue, which emits status then data.
 */
package ro.cynetor.cards.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class NetworkResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<NetworkResponse<T?>>() {
    init {
        // Exactly one type argument is needed for T
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size
        }
    }

    /**
     * selectName returns 0 for "status" and 1 for "data" by their position here, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
    private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    override fun toJson(writer: JsonWriter, value: NetworkResponse<T?>?) {
        writeValue(writer, value)
    }

    override fun fromJson(reader: JsonReader): NetworkResponse<T?>? {
        var status: Int? = null
        var data: T? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // A JSON null for either key throws at once, so data, though typed T?, is never
                // null in a returned response.
                1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                else -> {
                    // Unknown keys are skipped along with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object throws missingProperty; a repeated key keeps the last value
        // read.
        return NetworkResponse(
            status ?: throw Util.missingProperty("status", "status", reader),
            data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    fun writeValue(writer: JsonWriter, value: NetworkResponse<T?>?) {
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
        return StringBuilder(37).let {
            it.append("GeneratedJsonAdapter(")
            it.append("NetworkResponse")
            it.append(')')
            it.toString()
        }
    }
}
