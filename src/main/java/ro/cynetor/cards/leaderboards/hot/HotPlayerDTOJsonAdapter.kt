/*
 * Converts JSON objects to HotPlayerDTO values and back with Moshi, using one options table and
 * three delegate adapters that are built once from the Moshi instance. Reading walks the keys,
 * matches each one to an index in the options table and stores its value in a local. The DTO is
 * built only after the object closes. Unknown keys are skipped, and required properties that are
 * null or absent raise errors. Writing emits all eight keys in the same order as the table.
 */
package ro.cynetor.cards.leaderboards.hot

import com.squareup.moshi.internal.Util
import ro.cynetor.cards.user.UserRank
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HotPlayerDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HotPlayerDTO>() {
    /**
     * Indices 0 to 7 of these names are the branch numbers in fromJson, so reordering the names
     * means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "nickname", "last_name",
            "first_name", "profile_picture", "user_rank", "won_count", "lost_count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

    /**
     * The four optional text fields share this adapter, and its nullable type lets a JSON null
     * reach the property unchanged.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "nickname")

    private val userRankAdapter: JsonAdapter<UserRank> = moshi.adapter(UserRank::class.java,
            emptySet(), "userRank")

    /**
     * A capacity of 34 is the exact length of GeneratedJsonAdapter(HotPlayerDTO): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("HotPlayerDTO").append(')') }

    override fun fromJson(reader: JsonReader): HotPlayerDTO {
        // Every local starts as null, so a required one that is still null after the loop means
        // its key never appeared; a repeated key just overwrites the earlier value.
        var userId: Int? = null
        var nickname: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var profilePicture: String? = null
        var userRank: UserRank? = null
        var wonCount: Int? = null
        var lostCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here, at that token, not later at
                // construction.
                0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "user_id", reader)
                1 -> nickname = stringAdapter.fromJson(reader)
                2 -> lastName = stringAdapter.fromJson(reader)
                3 -> firstName = stringAdapter.fromJson(reader)
                4 -> profilePicture = stringAdapter.fromJson(reader)
                5 -> userRank = userRankAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userRank",
                        "user_rank", reader)
                6 -> wonCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wonCount",
                        "won_count", reader)
                7 -> lostCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lostCount",
                        "lost_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with user_id 5 and a user_rank but no won_count gets through the
        // loop but throws missingProperty for wonCount here; optional fields that were never set
        // stay null.
        return HotPlayerDTO(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            nickname = nickname,
            lastName = lastName,
            firstName = firstName,
            profilePicture = profilePicture,
            userRank = userRank ?: throw Util.missingProperty("userRank", "user_rank", reader),
            wonCount = wonCount ?: throw Util.missingProperty("wonCount", "won_count", reader),
            lostCount = lostCount ?: throw Util.missingProperty("lostCount", "lost_count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HotPlayerDTO?) {
        // This adapter rejects a null DTO itself, so callers that need nulls wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("profile_picture")
        stringAdapter.toJson(writer, value_.profilePicture)
        writer.name("user_rank")
        userRankAdapter.toJson(writer, value_.userRank)
        writer.name("won_count")
        intAdapter.toJson(writer, value_.wonCount)
        writer.name("lost_count")
        intAdapter.toJson(writer, value_.lostCount)
        writer.endObject()
    }
}
