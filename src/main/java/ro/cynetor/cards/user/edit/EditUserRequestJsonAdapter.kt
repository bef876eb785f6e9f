/*
 * Reads and writes EditUserRequest as JSON with Moshi, leaving token out in both directions.
 * fromJson matches each name against options, reads the value with the adapter for its type, and
 * clears a bit in mask0 for every optional property it reads. If the mask shows all six optional
 * properties were read, it calls the constructor directly; otherwise it uses the cached synthetic
 * constructor, which fills unread properties from their declared defaults. toJson writes the seven
 * names in a fixed order.
 */
package ro.cynetor.cards.user.edit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.network.dto.RegionDTO

class EditUserRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditUserRequest>() {
    override fun fromJson(reader: JsonReader): EditUserRequest {
        reader.beginObject()
        // Bit n stands for constructor parameter n (token 0, id 1, firstName 2, up to
        // user_settings 7). A set bit means use the default, so reading a property clears its bit.
        var mask0 = -1
        var id: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        var nickName: String? = null
        var description: String? = null
        var regionDTO: RegionDTO? = null
        var sendUserSettingsDTO: SendUserSettingsDTO? = null
        while (reader.hasNext()) {
            // selectName gives the index of the name in options, or -1 for an unlisted name, whose
            // value is then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id is rejected here, while an absent id is caught only after the
                // object ends. The id bit is never cleared, because id has no default.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                3 -> {
                    nickName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                4 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                5 -> {
                    regionDTO = regionDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                6 -> {
                    sendUserSettingsDTO = sendUserSettingsDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was read, so only the token needs its default.
        if (mask0 == -253) {
            return EditUserRequest(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                firstName = firstName,
                lastName = lastName,
                nickName = nickName,
                description = description,
                regionDTO = regionDTO,
                sendUserSettingsDTO = sendUserSettingsDTO,
            )
        }
        // Looked up once by reflection and cached: the eight property types, then the Int mask and
        // the marker type Kotlin adds to constructors that have defaults.
        val localConstructor: Constructor<EditUserRequest> = constructorRef
            ?: EditUserRequest::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                RegionDTO::class.java,
                SendUserSettingsDTO::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // For example, with mask0 at -5 (only firstName read), bits 0 and 3 to 7 stay set, so the
        // null passed for token and the nulls for unread properties are replaced by their
        // defaults.
        return localConstructor.newInstance(
            null,
            id ?: throw Util.missingProperty("id", "id", reader),
            firstName,
            lastName,
            nickName,
            description,
            regionDTO,
            sendUserSettingsDTO,
            mask0,
            null,
        )
    }

    /**
     * Names are always written, even for null values; whether a null pair reaches the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: EditUserRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickName)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("region")
        regionDTOAdapter.toJson(writer, value_.regionDTO)
        writer.name("user_settings")
        sendUserSettingsDTOAdapter.toJson(writer, value_.sendUserSettingsDTO)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("EditUserRequest").append(')') }
    private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name", "last_name", "nickname", "description", "region", "user_settings")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")
    private val regionDTOAdapter: JsonAdapter<RegionDTO?> = moshi.adapter(RegionDTO::class.java, emptySet(), "regionDTO")
    private val sendUserSettingsDTOAdapter: JsonAdapter<SendUserSettingsDTO?> = moshi.adapter(SendUserSettingsDTO::class.java, emptySet(), "sendUserSettingsDTO")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EditUserRequest>? = null
}
