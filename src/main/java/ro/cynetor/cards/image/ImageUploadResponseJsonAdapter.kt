/*
 * Converts an ImageUploadResponse to and from a JSON object with a single "image" field. Reading
 * walks the object's names against a prebuilt options table, skips names it does not know, and
 * hands the value to a String adapter taken from Moshi. Writing emits that same field through the
 * same adapter. A null or absent image makes reading throw, and writing a null value throws unless
 * the adapter is wrapped in nullSafe.
 */
package ro.cynetor.cards.image

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class ImageUploadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageUploadResponse>() {
    /**
     * selectName returns 0 when a name matches "image" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val imageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "image")

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ImageUploadResponse").append(')') }

    public override fun fromJson(reader: JsonReader): ImageUploadResponse {
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here at once. If the key appears more than once,
                // the last value wins.
                0 -> image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
            }
        }
        reader.endObject()
        // Reaching here without ever seeing "image" makes missingProperty throw.
        return ImageUploadResponse(
            image = image ?: throw Util.missingProperty("image", "image", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: ImageUploadResponse?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
