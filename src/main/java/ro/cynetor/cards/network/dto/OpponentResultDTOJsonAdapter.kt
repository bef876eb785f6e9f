/*
 * Reads and writes OpponentResultDTO as JSON through Moshi's streaming API. Both counts share one
 * int adapter, while the nested opponent_player object goes to the adapter this Moshi instance
 * supplies for OpponentPlayer. fromJson accepts keys in any order and ignores unknown ones. It
 * constructs the result only once every field has appeared with a non-null value.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.models.players.OpponentPlayer

internal class OpponentResultDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpponentResultDTO>() {
  /**
   * A name's position in this list is the index selectName returns, matching branches 0 to 2
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("games_won", "games_lost",
      "opponent_player")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "gamesWon")

  /**
   * Looked up once at construction, so Moshi must be able to build an OpponentPlayer adapter by
   * the time this adapter is created.
   */
  private val opponentPlayerAdapter: JsonAdapter<OpponentPlayer> = moshi.adapter(OpponentPlayer::class.java,
      emptySet(), "opponentPlayer")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CyneTecDTO").append(')') }

  override fun fromJson(reader: JsonReader): OpponentResultDTO {
    var gamesWon: Int? = null
    var gamesLost: Int? = null
    var opponentPlayer: OpponentPlayer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value replaces the earlier one.
        0 -> gamesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesWon",
            "games_won", reader)
        1 -> gamesLost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesLost",
            "games_lost", reader)
        // If the nested adapter yields null, the whole result is rejected.
        2 -> opponentPlayer = opponentPlayerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("opponentPlayer", "opponent_player", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field still null here never appeared, and missingProperty reports it with both its
    // property and JSON names.
    return OpponentResultDTO(
        gamesWon = gamesWon ?: throw Util.missingProperty("gamesWon", "games_won", reader),
        gamesLost = gamesLost ?: throw Util.missingProperty("gamesLost", "games_lost", reader),
        opponentPlayer = opponentPlayer ?: throw Util.missingProperty("opponentPlayer",
            "opponent_player", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OpponentResultDTO?) {
    // A null DTO is refused; wrap with nullSafe() to emit JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("games_won")
    intAdapter.toJson(writer, value.gamesWon)
    writer.name("games_lost")
    intAdapter.toJson(writer, value.gamesLost)
    writer.name("opponent_player")
    opponentPlayerAdapter.toJson(writer, value.opponentPlayer)
    writer.endObject()
  }
}
