/*
 * Converts PublicUserDTO to and from JSON with Moshi. The constructor asks the given Moshi
 * instance for one sub-adapter per property type. fromJson and toJson then call those adapters key
 * by key. Both share the options table, whose indices link JSON names to branches. Reading accepts
 * unknown keys and any key order but throws when a required key is absent or null; writing emits
 * every key and refuses a null value.
 */
package ro.cynetor.cards.user.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.network.dto.RegionDTO
import ro.cynetor.cards.user.UserRank

class PublicUserDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicUserDTO>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * or inserting names means renumbering the branches there; for example "xp" is index 7 and
     * "region" is index 9.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "nickname", "first_name", "last_name", "description",
            "profile_picture", "is_online", "xp", "user_rank", "region", "zone_id", "won_games",
            "lost_games", "opponent_player_results")

    /**
     * One Int adapter is shared by id, xp, zoneId, wonGames and lostGames, both when reading and
     * when writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Shared by all five text properties; the fromJson branches store whatever it returns, null
     * included, with no check.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "nickname")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isOnline")

    private val userRankAdapter: JsonAdapter<UserRank> = moshi.adapter(UserRank::class.java,
            emptySet(), "userRank")

    private val regionDTOAdapter: JsonAdapter<RegionDTO> = moshi.adapter(RegionDTO::class.java,
            emptySet(), "regionDTO")

    /**
     * Asking for the parameterized List<OpponentResultDTO> type, rather than a bare List, lets
     * Moshi pick the element adapter for OpponentResultDTO.
     */
    private val opponentPlayerResultsAdapter:
            JsonAdapter<List<OpponentResultDTO>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, OpponentResultDTO::class.java), emptySet(),
            "opponentPlayerResults")

    /**
     * The builder is sized to the exact result: 21 + 13 + 1 = 35 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PublicUserDTO").append(')')
    }

    /**
     * Every property starts as null and the loop fills whichever keys appear, in any order. After
     * endObject the constructor call turns each required property still null into a
     * missing-property error, while the five strings may stay null. A repeated key overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): PublicUserDTO {
        var id: Int? = null
        var nickname: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var description: String? = null
        var profilePicture: String? = null
        var isOnline: Boolean? = null
        var xp: Int? = null
        var userRank: UserRank? = null
        var regionDTO: RegionDTO? = null
        var zoneId: Int? = null
        var wonGames: Int? = null
        var lostGames: Int? = null
        var opponentPlayerResults: List<OpponentResultDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required property fails here through unexpectedNull, which
                // names both the Kotlin property and the JSON key. An absent key is a separate
                // case, caught after the loop.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> nickname = stringAdapter.fromJson(reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                3 -> lastName = stringAdapter.fromJson(reader)
                4 -> description = stringAdapter.fromJson(reader)
                5 -> profilePicture = stringAdapter.fromJson(reader)
                6 -> isOnline = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isOnline", "is_online", reader)
                7 -> xp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xp", "xp", reader)
                8 -> userRank = userRankAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("userRank", "user_rank", reader)
                9 -> regionDTO = regionDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionDTO",
                        "region", reader)
                10 -> zoneId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
                        "zone_id", reader)
                11 -> wonGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wonGames",
                        "won_games", reader)
                12 -> lostGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lostGames",
                        "lost_games", reader)
                13 -> opponentPlayerResults = opponentPlayerResultsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("opponentPlayerResults", "opponent_player_results", reader)
            }
        }
        reader.endObject()
        // Kotlin evaluates arguments left to right, so required properties are checked in this
        // order. Example: {"id":5,"xp":10} reaches here with isOnline null and throws
        // missingProperty for "isOnline"/"is_online" before xp or later keys are checked.
        return PublicUserDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            nickname = nickname,
            firstName = firstName,
            lastName = lastName,
            description = description,
            profilePicture = profilePicture,
            isOnline = isOnline ?: throw Util.missingProperty("isOnline", "is_online", reader),
            xp = xp ?: throw Util.missingProperty("xp", "xp", reader),
            userRank = userRank ?: throw Util.missingProperty("userRank", "user_rank", reader),
            regionDTO = regionDTO ?: throw Util.missingProperty("regionDTO", "region", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zone_id", reader),
            wonGames = wonGames ?: throw Util.missingProperty("wonGames", "won_games", reader),
            lostGames = lostGames ?: throw Util.missingProperty("lostGames", "lost_games", reader),
            opponentPlayerResults = opponentPlayerResults ?: throw Util.missingProperty("opponentPlayerResults",
                    "opponent_player_results", reader)
        )
    }

    /**
     * A null value is not written as JSON null; callers that need that must wrap this adapter with
     * nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: PublicUserDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all fourteen keys in a fixed order, under the same names fromJson reads. Null
        // strings are still passed to stringAdapter, so a key is written for each of them too.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("profile_picture")
        stringAdapter.toJson(writer, value.profilePicture)
        writer.name("is_online")
        booleanAdapter.toJson(writer, value.isOnline)
        writer.name("xp")
        intAdapter.toJson(writer, value.xp)
        writer.name("user_rank")
        userRankAdapter.toJson(writer, value.userRank)
        writer.name("region")
        regionDTOAdapter.toJson(writer, value.regionDTO)
        writer.name("zone_id")
        intAdapter.toJson(writer, value.zoneId)
        writer.name("won_games")
        intAdapter.toJson(writer, value.wonGames)
        writer.name("lost_games")
        intAdapter.toJson(writer, value.lostGames)
        writer.name("opponent_player_results")
        opponentPlayerResultsAdapter.toJson(writer, value.opponentPlayerResults)
        writer.endObject()
    }
}
