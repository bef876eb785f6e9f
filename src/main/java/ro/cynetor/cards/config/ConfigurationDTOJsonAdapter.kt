/*
 * Reads and writes ConfigurationDTO as a JSON object with three integer keys. fromJson matches
 * each key against a precomputed options list and parses its value through one shared Int adapter.
 * It builds the DTO only after the whole object is consumed, so any absent key throws
 * missingProperty. toJson writes the three keys in a fixed order and rejects a null value.
 */
package ro.cynetor.cards.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConfigurationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigurationDTO>() {
    /**
     * The order here sets the index that selectName returns, so 0, 1 and 2 must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "advertisement_percentage_personal",
        "advertisement_percentage_non_personal",
        "advertisement_after_game_count"
    )

    /**
     * One Int adapter serves all three fields, both for reading and for writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(), "advertisementPercentagePersonal"
    )

    override fun fromJson(reader: JsonReader): ConfigurationDTO {
        reader.beginObject()
        // These locals stay null until their key is read, so a null after the loop means the key
        // never appeared.
        var advertisementPercentagePersonal: Int? = null
        var advertisementPercentageNonPersonal: Int? = null
        var advertisementAfterGameCount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> advertisementPercentagePersonal = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("advertisementPercentagePersonal",
                        "advertisement_percentage_personal", reader)
                1 -> advertisementPercentageNonPersonal = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("advertisementPercentageNonPersonal",
                        "advertisement_percentage_non_personal", reader)
                2 -> advertisementAfterGameCount = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("advertisementAfterGameCount",
                        "advertisement_after_game_count", reader)
                -1 -> {
                    // An unrecognized key gives -1; skipping both its name and its value lets
                    // extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked field by field in declaration order, so
        // {"advertisement_percentage_personal":50} fails on advertisement_percentage_non_personal
        // first.
        return ConfigurationDTO(
            advertisementPercentagePersonal = advertisementPercentagePersonal ?: throw
            Util.missingProperty("advertisementPercentagePersonal",
                "advertisement_percentage_personal", reader),
            advertisementPercentageNonPersonal = advertisementPercentageNonPersonal ?: throw
            Util.missingProperty("advertisementPercentageNonPersonal",
                "advertisement_percentage_non_personal", reader),
            advertisementAfterGameCount = advertisementAfterGameCount ?: throw
            Util.missingProperty("advertisementAfterGameCount",
                "advertisement_after_game_count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigurationDTO?) {
        // Only non-null values can be written; a caller that needs to write null must wrap the
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advertisement_percentage_personal")
        intAdapter.toJson(writer, value.advertisementPercentagePersonal)
        writer.name("advertisement_percentage_non_personal")
        intAdapter.toJson(writer, value.advertisementPercentageNonPersonal)
        writer.name("advertisement_after_game_count")
        intAdapter.toJson(writer, value.advertisementAfterGameCount)
        writer.endObject()
    }

    /**
     * The capacity of 38 is exactly the length of GeneratedJsonAdapter(ConfigurationDTO).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ConfigurationDTO")
        append(')')
    }
}
