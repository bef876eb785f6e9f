/*
 * Reads and writes the players DTO as a JSON object holding a played_games array of PlayedGameDTO.
 * Reading loops over the object's names, parses the list through a Moshi list adapter built once
 * per adapter instance, and skips unknown names and their values. Writing opens an object, writes
 * the played_games key and lets the list adapter write the array.
 */
package ro.cynetor.cards.prirafen.players

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.prirafen.PlayedGameDTO

class JohnPlayedGamesDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JohnPlayedGamesDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("played_games")

    /**
     * The list adapter is looked up once here and then reused for every read and write; the
     * playedGames argument names the field in Moshi's error messages.
     */
    private val playedGamesAdapter: JsonAdapter<List<PlayedGameDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayedGameDTO::class.java),
            emptySet(), "playedGames")

    override fun fromJson(reader: JsonReader): JohnPlayedGamesDTO {
        var playedGames: List<PlayedGameDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> playedGames = playedGamesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playedGames",
                    "played_games", reader)
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the loop never met played_games, playedGames is still null and missingProperty
        // throws, so a DTO is never built without its list.
        return JohnPlayedGamesDTO(playedGames = playedGames ?: throw Util.missingProperty("playedGames", "played_games",
            reader))
    }

    override fun toJson(writer: JsonWriter, value_: JohnPlayedGamesDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("played_games")
        playedGamesAdapter.toJson(writer, value_.playedGames)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"JohnPriraFenDTO"})"
}
