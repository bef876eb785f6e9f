/*
 * Converts a JSON object with an "id" integer and a "name" string into a RegionDTO and back, using
 * Moshi. fromJson stores each known key in a nullable local and skips unknown keys. It then
 * rejects the object if either key was absent before it builds the result. toJson writes both keys
 * in a fixed order. The option table and the two delegate adapters are built once per instance and
 * reused on every call.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated adapter to handle [RegionDTO] as JSON **/
class RegionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionDTO>() {
    /**
     * selectName returns the index into this list, so "id" is 0 and "name" is 1, matching the when
     * branches below; reordering it breaks the mapping.
     */
    private val reader = JsonReader.Options.of("id", "name")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): RegionDTO {
        var id: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null fails at once
            // rather than counting as missing.
            when (reader.selectName(this.reader)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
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
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        return RegionDTO(
            id = id,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: RegionDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length: 21 characters of prefix, 9 of "RegionDTO" and 1 closing
        // parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("RegionDTO").append(')') }
    }
}
