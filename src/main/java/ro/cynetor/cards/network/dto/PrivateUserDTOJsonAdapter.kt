/*
 * Converts PrivateUserDTO to and from JSON with Moshi's streaming reader and writer. The
 * constructor fetches one adapter per field type from the given Moshi instance. fromJson walks the
 * object's keys, matches each against the options table by index, decodes the value into a local,
 * and builds the DTO once the object closes. toJson writes the same keys in the same order. A
 * required field fails as soon as it reads an explicit null, but a missing required key is only
 * reported after the whole object has been read.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.user.UserRank

/**
 * NullableBooleanElvis covers the `?: throw` applied to the decoded Boolean for is_online.
 */
@Suppress("NullableBooleanElvis", "DEPRECATION")
class PrivateUserDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PrivateUserDTO>() {
    /**
     * Order matters: selectName returns the position of the matched key in this list, so 0 is id
     * and 16 is opponent_player_results. Reordering these strings without renumbering the when
     * branches in fromJson would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "email", "token", "nickname", "first_name", "last_name", "description",
        "profile_picture", "is_online", "xp", "user_rank", "region", "zone_id", "user_settings",
        "won_games", "lost_games", "opponent_player_results",
    )

    /**
     * Adapters are shared by type: intAdapter decodes id, xp, zone_id, won_games and lost_games.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    /**
     * Serves both email and token, which must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "email")
    /**
     * Kept apart from stringAdapter so that nickname, first_name, last_name, description and
     * profile_picture may hold JSON null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "nickname")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "isOnline")
    private val userRankAdapter: JsonAdapter<UserRank> = moshi.adapter(UserRank::class.java, emptySet(), "userRank")
    private val regionDTOAdapter: JsonAdapter<RegionDTO> = moshi.adapter(RegionDTO::class.java, emptySet(), "region")
    private val userSettingsDTOAdapter: JsonAdapter<UserSettingsDTO> = moshi.adapter(UserSettingsDTO::class.java, emptySet(), "userSettingsDTO")
    /**
     * The parameterized type keeps the element type, so each entry decodes as
     * OpponentResultDTO.
     */
    private val opponentPlayerResultsAdapter = moshi.adapter<List<OpponentResultDTO>>(Types.newParameterizedType(List::class.java, OpponentResultDTO::class.java), emptySet(), "opponentPlayerResults")

    override fun fromJson(reader: JsonReader): PrivateUserDTO {
        reader.beginObject()
        // Every field starts as null, so after the loop a null means the key never appeared. The
        // primitives are boxed for the same reason.
        var id: Int? = null; var email: String? = null; var token: String? = null
        var nickname: String? = null; var firstName: String? = null; var lastName: String? = null
        var description: String? = null; var profilePicture: String? = null; var isOnline: Boolean? = null
        var xp: Int? = null; var userRank: UserRank? = null; var region: RegionDTO? = null
        var zoneId: Int? = null; var userSettingsDTO: UserSettingsDTO? = null
        var wonGames: Int? = null; var lostGames: Int? = null
        var opponentPlayerResults: List<OpponentResultDTO>? = null
        // A repeated key overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options. That branch skips both the
            // name and its value, so unknown keys are ignored.
            when (reader.selectName(options)) {
                // An explicit null for a required key fails here, as it is read. For example,
                // "id": null throws before any later key is seen.
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader) }
                2 -> { token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader) }
                // Optional keys accept null, and stay null in the result if they are absent.
                3 -> nickname = nullableStringAdapter.fromJson(reader)
                4 -> firstName = nullableStringAdapter.fromJson(reader)
                5 -> lastName = nullableStringAdapter.fromJson(reader)
                6 -> description = nullableStringAdapter.fromJson(reader)
                7 -> profilePicture = nullableStringAdapter.fromJson(reader)
                8 -> { isOnline = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnline", "is_online", reader) }
                9 -> { xp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xp", "xp", reader) }
                10 -> { userRank = userRankAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userRank", "user_rank", reader) }
                11 -> { region = regionDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader) }
                12 -> { zoneId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zone_id", reader) }
                13 -> { userSettingsDTO = userSettingsDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userSettingsDTO", "user_settings", reader) }
                14 -> { wonGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wonGames", "won_games", reader) }
                15 -> { lostGames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lostGames", "lost_games", reader) }
                // The list itself must be present and non-null. An empty array decodes to an empty
                // list and passes.
                16 -> { opponentPlayerResults = opponentPlayerResultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opponentPlayerResults", "opponent_player_results", reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Consumes the closing brace, so the reader ends up just past this object.
        reader.endObject()
        // Required fields are checked only here. JSON without "zone_id" reads to the end and then
        // throws missingProperty for zoneId.
        return PrivateUserDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            nickname = nickname, firstName = firstName, lastName = lastName,
            description = description, profilePicture = profilePicture,
            isOnline = isOnline ?: throw Util.missingProperty("isOnline", "is_online", reader),
            xp = xp ?: throw Util.missingProperty("xp", "xp", reader),
            userRank = userRank ?: throw Util.missingProperty("userRank", "user_rank", reader),
            region = region ?: throw Util.missingProperty("region", "region", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zone_id", reader),
            userSettingsDTO = userSettingsDTO ?: throw Util.missingProperty("userSettingsDTO", "user_settings", reader),
            wonGames = wonGames ?: throw Util.missingProperty("wonGames", "won_games", reader),
            lostGames = lostGames ?: throw Util.missingProperty("lostGames", "lost_games", reader),
            opponentPlayerResults = opponentPlayerResults ?: throw Util.missingProperty("opponentPlayerResults", "opponent_player_results", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PrivateUserDTO?) {
        // A null value throws instead of writing JSON null. Wrapping the adapter with nullSafe()
        // handles null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys use the same spelling and order as options, so toJson output reads back through
        // fromJson.
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("email"); stringAdapter.toJson(writer, value.email)
        writer.name("token"); stringAdapter.toJson(writer, value.token)
        writer.name("nickname"); nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("first_name"); nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name"); nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("description"); nullableStringAdapter.toJson(writer, value.description)
        writer.name("profile_picture"); nullableStringAdapter.toJson(writer, value.profilePicture)
        writer.name("is_online"); booleanAdapter.toJson(writer, value.isOnline)
        writer.name("xp"); intAdapter.toJson(writer, value.xp)
        writer.name("user_rank"); userRankAdapter.toJson(writer, value.userRank)
        writer.name("region"); regionDTOAdapter.toJson(writer, value.region)
        writer.name("zone_id"); intAdapter.toJson(writer, value.zoneId)
        writer.name("user_settings"); userSettingsDTOAdapter.toJson(writer, value.userSettingsDTO)
        writer.name("won_games"); intAdapter.toJson(writer, value.wonGames)
        writer.name("lost_games"); intAdapter.toJson(writer, value.lostGames)
        writer.name("opponent_player_results"); opponentPlayerResultsAdapter.toJson(writer, value.opponentPlayerResults)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrivateUserDTO)"
}
