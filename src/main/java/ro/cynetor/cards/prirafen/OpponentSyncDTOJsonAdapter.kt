/*
 * Converts an OpponentSyncDTO to and from a JSON object with three required fields, john, linda
 * and andrew, each read or written by the adapter Moshi supplies for that field's played-games
 * type. Reading collects the fields in any order, skips unknown names and builds the DTO only once
 * the object closes; writing emits all three in a fixed order.
 */
package ro.cynetor.cards.prirafen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.prirafen.players.AndrewPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.JohnPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.LindaPlayedGamesDTO

class OpponentSyncDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OpponentSyncDTO>() {
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PriraFenDTO").append(')')
  }

  /**
   * selectName returns 0, 1 and 2 in this order, so reordering the names would send fields to the
   * wrong adapter.
   */
  private val options: Options = Options.of("john", "linda", "andrew")

  /**
   * The third argument names the property for Moshi's diagnostics, the same name passed to
   * unexpectedNull and missingProperty below.
   */
  private val johnAdapter: JsonAdapter<JohnPlayedGamesDTO> =
      moshi.adapter(JohnPlayedGamesDTO::class.java, emptySet(), "johnPriraFenDTO")

  private val lindaAdapter: JsonAdapter<LindaPlayedGamesDTO> =
      moshi.adapter(LindaPlayedGamesDTO::class.java, emptySet(), "lindaPriraFenDTO")

  private val andrewAdapter: JsonAdapter<AndrewPlayedGamesDTO> =
      moshi.adapter(AndrewPlayedGamesDTO::class.java, emptySet(), "andrewPriraFenDTO")

  public override fun fromJson(reader: JsonReader): OpponentSyncDTO {
    var johnPlayedGames: JohnPlayedGamesDTO? = null
    var lindaPlayedGames: LindaPlayedGamesDTO? = null
    var andrewPlayedGames: AndrewPlayedGamesDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a present field fails here at once, rather than later as a missing
        // property.
        0 -> johnPlayedGames = johnAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "johnPriraFenDTO", "john", reader
        )

        1 -> lindaPlayedGames = lindaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lindaPriraFenDTO", "linda", reader
        )

        2 -> andrewPlayedGames = andrewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "andrewPriraFenDTO", "andrew", reader
        )

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so a repeated name keeps its last value and an
    // absent one throws missingProperty.
    return OpponentSyncDTO(
        johnPlayedGames = johnPlayedGames ?: throw Util.missingProperty("johnPriraFenDTO", "john",
            reader),
        lindaPlayedGames = lindaPlayedGames ?: throw Util.missingProperty("lindaPriraFenDTO",
            "linda", reader),
        andrewPlayedGames = andrewPlayedGames ?: throw Util.missingProperty("andrewPriraFenDTO",
            "andrew", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OpponentSyncDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names are written in the same order and spelling that fromJson matches through options.
    writer.beginObject()
    writer.name("john")
    johnAdapter.toJson(writer, value_.johnPlayedGames)
    writer.name("linda")
    lindaAdapter.toJson(writer, value_.lindaPlayedGames)
    writer.name("andrew")
    andrewAdapter.toJson(writer, value_.andrewPlayedGames)
    writer.endObject()
  }
}
