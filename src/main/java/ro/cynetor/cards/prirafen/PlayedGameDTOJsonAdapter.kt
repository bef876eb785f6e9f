/*
 * Converts PlayedGameDTO to and from a JSON object holding "timestamp" and "won", with Moshi
 * supplying the Long and Boolean sub-adapters when the adapter is built. Reading walks the
 * object's names once against a prebuilt name table and builds the DTO only after endObject, so
 * both values must be present and non-null. Writing emits the same two keys in a fixed order, and
 * uuid is neither read nor written.
 */
package ro.cynetor.cards.prirafen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayedGameDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PlayedGameDTO>() {
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PlayedGameDTO").append(')')
  }

  /**
   * Order matters here: selectName returns 0 for "timestamp", 1 for "won" and -1 for any other
   * name.
   */
  private val options: Options = Options.of("timestamp", "won")

  private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  private val winAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "win")

  public override fun fromJson(reader: JsonReader): PlayedGameDTO {
    var timestamp: Long? = null
    var win: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        1 -> win = winAdapter.fromJson(reader) ?: throw Util.unexpectedNull("win", "won", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here; for example, {"won":true} fails on timestamp. A key that is
    // present but null has already thrown inside the loop.
    return PlayedGameDTO(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        win = win ?: throw Util.missingProperty("win", "won", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PlayedGameDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value_.timestamp)
    writer.name("won")
    winAdapter.toJson(writer, value_.win)
    writer.endObject()
  }
}
