/*
 * Converts player records between JSON objects with snake_case keys and PlayerDTO, mapping user_id
 * to id and each other key to its camelCase property. fromJson collects each recognized key into a
 * local, skips unknown keys, and builds the PlayerDTO only after the whole object has been read.
 * toJson writes all nine keys in a fixed order. Both directions rely on three delegate adapters
 * that are taken from the Moshi instance once, at construction.
 */
package ro.cynetor.cards.players

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.user.UserRank

class PlayerDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerDTO>() {
    /**
     * The position of each name in this list is the branch number that selectName returns in
     * fromJson, so reordering the names means renumbering the when branches in the same way.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "xp", "nickname", "first_name", "last_name",
        "profile_picture", "user_rank", "won_games", "lost_games")

    /**
     * One Int adapter serves id, xp, wonGames and lostGames; the last argument only labels the
     * lookup in Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "nickname")

    private val userRankAdapter: JsonAdapter<UserRank> = moshi.adapter(UserRank::class.java,
        emptySet(), "userRank")

    override fun fromJson(reader: JsonReader): PlayerDTO {
        var id: Int? = null
        var xp: Int? = null
        var nickname: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var profilePicture: String? = null
        var userRank: UserRank? = null
        var wonGames: Int? = null
        var lostGames: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins. Required
            // fields throw unexpectedNull on an explicit JSON null, while the four string fields
            // accept null.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "user_id", reader)
                1 -> xp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xp", "xp",
                    reader)
                2 -> nickname = nullableStringAdapter.fromJson(reader)
                3 -> firstName = nullableStringAdapter.fromJson(reader)
                4 -> lastName = nullableStringAdapter.fromJson(reader)
                5 -> profilePicture = nullableStringAdapter.fromJson(reader)
                6 -> userRank = userRankAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userRank", "user_rank", reader)
                7 -> wonGames = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wonGames", "won_games", reader)
                8 -> lostGames = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lostGames", "lost_games", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys are reported here with missingProperty, after the whole object has
        // been consumed; absent strings stay null.
        return PlayerDTO(
            id = id ?: throw Util.missingProperty("id", "user_id", reader),
            xp = xp ?: throw Util.missingProperty("xp", "xp", reader),
            nickname = nickname,
            firstName = firstName,
            lastName = lastName,
            profilePicture = profilePicture,
            userRank = userRank ?: throw Util.missingProperty("userRank", "user_rank", reader),
            wonGames = wonGames ?: throw Util.missingProperty("wonGames", "won_games", reader),
            lostGames = lostGames ?: throw Util.missingProperty("lostGames", "lost_games", reader)
        )
    }

    /**
     * Every property is written, including null strings; whether a null name-value pair appears in
     * the output is left to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value_.id)
        writer.name("xp")
        intAdapter.toJson(writer, value_.xp)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("profile_picture")
        nullableStringAdapter.toJson(writer, value_.profilePicture)
        writer.name("user_rank")
        userRankAdapter.toJson(writer, value_.userRank)
        writer.name("won_games")
        intAdapter.toJson(writer, value_.wonGames)
        writer.name("lost_games")
        intAdapter.toJson(writer, value_.lostGames)
        writer.endObject()
    }

    /**
     * The capacity 31 equals the length of the resulting text: 21 for the prefix, 9 for PlayerDTO
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PlayerDTO").append(')')
    }
}
