/*
 * Converts Player objects to and from JSON whose keys match the property names. fromJson reads
 * each key into a local and records in a bit mask which of the two defaultable keys, cyneTec and
 * position, appeared. It then picks a construction path: a direct constructor call when both keys
 * appeared, otherwise a reflective call through a constructor that takes the mask and applies
 * Player's own defaults for the rest. That reflective constructor is looked up lazily and cached
 * in constructorRef. toJson writes all thirteen keys in a fixed order.
 */
package ro.cynetor.cards.players

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.UserRank

class PlayerJsonAdapter(moshi: Moshi) : JsonAdapter<Player>() {
    /**
     * Branch numbers in fromJson are positions in this list, so the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "xp", "nickname", "firstName", "lastName",
        "description", "profilePicture", "userRank", "location", "wonGames", "lostGames",
        "cyneTec", "position")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "nickname")

    private val userRankAdapter: JsonAdapter<UserRank> = moshi.adapter(UserRank::class.java,
        emptySet(), "userRank")

    private val nullableLocationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
        emptySet(), "location")

    /**
     * Built from a parameterized List<OpponentResult> type so that Moshi can choose the element
     * adapter for the list items.
     */
    private val nullableListOfOpponentResultAdapter: JsonAdapter<List<OpponentResult>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        OpponentResult::class.java), emptySet(), "cyneTec")

    /**
     * Uses the boxed Long class, since position is a nullable Long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "position")

    /**
     * Holds the mask-taking constructor after its first lookup; volatile makes a reference stored
     * by one thread visible to other threads, and two threads racing here may each perform the
     * lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<Player>? = null

    override fun fromJson(reader: JsonReader): Player {
        var id: Int? = null
        var xp: Int? = null
        var nickname: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var description: String? = null
        var profilePicture: String? = null
        var userRank: UserRank? = null
        var location: Location? = null
        var wonGames: Int? = null
        var lostGames: Int? = null
        var cyneTec: List<OpponentResult>? = null
        var position: Long? = null
        // Each bit of mask0 stands for a Player constructor parameter by its position, and a set
        // bit means "use the Kotlin default". It starts with all bits set. Only bits 11
        // (cyneTec) and 12 (position) are ever cleared, when their key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value. Required Int and UserRank fields throw
            // unexpectedNull on a JSON null, while the strings, location, cyneTec and position
            // accept null.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> xp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xp", "xp",
                    reader)
                2 -> nickname = nullableStringAdapter.fromJson(reader)
                3 -> firstName = nullableStringAdapter.fromJson(reader)
                4 -> lastName = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> profilePicture = nullableStringAdapter.fromJson(reader)
                7 -> userRank = userRankAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userRank", "userRank", reader)
                8 -> location = nullableLocationAdapter.fromJson(reader)
                9 -> wonGames = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wonGames", "wonGames", reader)
                10 -> lostGames = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lostGames", "lostGames", reader)
                // 0x800 is bit 11 and 0x1000 (below) is bit 12, matching the positions of cyneTec
                // and position among the constructor parameters. The bit is cleared even when the
                // value read is null, so Player receives that null rather than its default.
                11 -> {
                    cyneTec = nullableListOfOpponentResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    position = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -6145 is -1 with 2048 and 4096 cleared, so this branch runs only when both cyneTec and
        // position were present. If only cyneTec was read, mask0 is -2049 and the else branch runs
        // instead.
        if (mask0 == -6145) {
            return Player(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                xp = xp ?: throw Util.missingProperty("xp", "xp", reader),
                nickname = nickname,
                firstName = firstName,
                lastName = lastName,
                description = description,
                profilePicture = profilePicture,
                userRank = userRank ?: throw Util.missingProperty("userRank", "userRank", reader),
                location = location,
                wonGames = wonGames ?: throw Util.missingProperty("wonGames", "wonGames", reader),
                lostGames = lostGames ?: throw Util.missingProperty("lostGames", "lostGames",
                    reader),
                cyneTec = cyneTec,
                position = position
            )
        } else {
            // The parameter list is the thirteen property types, then an Int for the mask, then
            // the marker type; getDeclaredConstructor throws NoSuchMethodException if Player
            // declares no constructor with exactly these parameter types.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Player> = this.constructorRef
                    ?: Player::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, UserRank::class.java,
                    Location::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    List::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the same order. Required fields are checked for absence here too,
            // before the call, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                xp ?: throw Util.missingProperty("xp", "xp", reader),
                nickname,
                firstName,
                lastName,
                description,
                profilePicture,
                userRank ?: throw Util.missingProperty("userRank", "userRank", reader),
                location,
                wonGames ?: throw Util.missingProperty("wonGames", "wonGames", reader),
                lostGames ?: throw Util.missingProperty("lostGames", "lostGames", reader),
                cyneTec,
                position,
                mask0,
                null
            )
        }
    }

    /**
     * All thirteen names are written in order. For null values the writer's serializeNulls setting
     * decides whether the pair appears, so reading back JSON written without nulls gives cyneTec
     * or position Player's default rather than null.
     */
    override fun toJson(writer: JsonWriter, value_: Player?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("xp")
        intAdapter.toJson(writer, value_.xp)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("profilePicture")
        nullableStringAdapter.toJson(writer, value_.profilePicture)
        writer.name("userRank")
        userRankAdapter.toJson(writer, value_.userRank)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.name("wonGames")
        intAdapter.toJson(writer, value_.wonGames)
        writer.name("lostGames")
        intAdapter.toJson(writer, value_.lostGames)
        writer.name("cyneTec")
        nullableListOfOpponentResultAdapter.toJson(writer, value_.cyneTec)
        writer.name("position")
        nullableLongAdapter.toJson(writer, value_.position)
        writer.endObject()
    }

    /**
     * Capacity 28 is the exact length: 21 for the prefix, 6 for Player and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Player").append(')')
    }
}
