/*
 * Converts OpponentResult to and from a JSON object with the keys opponentPlayer, gamesWon and
 * gamesLost. The nested player goes through an adapter obtained from Moshi, and both counts go
 * through one int adapter. fromJson gathers fields into nullable locals and accepts the keys in
 * any order. It builds the result only once the object is closed, so a JSON null or a missing key
 * throws instead of producing a partial value.
 */
package ro.cynetor.cards.cynetec

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.models.players.OpponentPlayer

class OpponentResultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OpponentResult>() {

    /**
     * The position of each name here is the index that fromJson matches on, 0 to 2, so reordering
     * them changes which field a key fills.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("opponentPlayer", "gamesWon", "gamesLost")

    private val opponentPlayerAdapter: JsonAdapter<OpponentPlayer> = moshi.adapter(
            OpponentPlayer::class.java,
            emptySet(), "opponentPlayer"
    )

    // Shared by both int properties.
    private val gamesWonAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(), "gamesWon"
    )

    /**
     * For example, {"gamesLost":2,"extra":1,"gamesWon":5,"opponentPlayer":{...}} skips extra and
     * yields gamesWon 5 and gamesLost 2; a key that repeats keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OpponentResult {
        var opponentPlayer: OpponentPlayer? = null
        var gamesWon: Int? = null
        var gamesLost: Int? = null

        reader.beginObject()

        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> opponentPlayer = opponentPlayerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("opponentPlayer", "opponentPlayer", reader)
                1 -> gamesWon = gamesWonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesWon", "gamesWon", reader)
                2 -> gamesLost = gamesWonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesLost", "gamesLost",
                        reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        reader.endObject()
        return OpponentResult(
                opponentPlayer
                        ?: throw Util.missingProperty("opponentPlayer", "opponentPlayer", reader),
                gamesWon
                        ?: throw Util.missingProperty("gamesWon", "gamesWon", reader),
                gamesLost
                        ?: throw Util.missingProperty("gamesLost", "gamesLost", reader)
        )
    }

    /**
     * Keys are always written in the order opponentPlayer, gamesWon, gamesLost, and a null value
     * throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: OpponentResult?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("opponentPlayer")
        opponentPlayerAdapter.toJson(writer, value_.opponentPlayer)
        writer.name("gamesWon")
        gamesWonAdapter.toJson(writer, value_.gamesWon)
        writer.name("gamesLost")
        gamesWonAdapter.toJson(writer, value_.gamesLost)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CyneTec").append(')')
    }
}
