/*
 * Converts RegisterRequest to and from a JSON object with snake_case keys, handing each field to a
 * Moshi adapter built once in the constructor. Reading matches each key by index against options
 * and stores its value in a local. After the object ends it builds the result, either directly or
 * through the Kotlin defaults constructor, depending on whether opponent_player_results appeared.
 * Writing emits all seven keys in a fixed order, and the only mutable state shared between calls
 * is the cached reflective constructor.
 */
package ro.cynetor.cards.auth.repository.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.network.dto.RegionDTO

/**
 * JsonAdapter for [RegisterRequest].
 */
public class RegisterRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegisterRequest>() {
  /**
   * The index order here is what the when branches in fromJson rely on: email is 0 and
   * opponent_player_results is 6. Reordering these names without renumbering the branches would
   * send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "platform",
      "app_version", "region", "user_settings", "opponent_player_results")

  /**
   * This is a plain String adapter, and fromJson and toJson reuse it for password and platform as
   * well as email, so all three share its null and type handling.
   */
  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val appVersionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "appVersion")

  private val regionAdapter: JsonAdapter<RegionDTO> = moshi.adapter(RegionDTO::class.java,
      emptySet(), "region")

  private val userSettingsAdapter: JsonAdapter<SendUserSettingsDTO> =
      moshi.adapter(SendUserSettingsDTO::class.java, emptySet(), "userSettings")

  private val opponentPlayerResultsAdapter: JsonAdapter<List<OpponentResultDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpponentResultDTO::class.java),
      emptySet(), "opponentPlayerResults")

  /**
   * This is filled on the first read that lacks opponent_player_results. It is Volatile so other
   * threads see the stored constructor, and if two threads race, each looks up the same
   * constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<RegisterRequest>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RegisterRequest").append(')') }

  override fun fromJson(reader: JsonReader): RegisterRequest {
    var email: String? = null
    var password: String? = null
    var platform: String? = null
    var appVersion: Int? = null
    var region: RegionDTO? = null
    var userSettings: SendUserSettingsDTO? = null
    var opponentPlayerResults: List<OpponentResultDTO>? = null
    // Bit 6 (0x40) stands for opponentPlayerResults. Starting at -1 leaves every bit set, which
    // means use the declared default, until that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys are not rejected; a later value overwrites the earlier local.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Required fields reject an explicit JSON null at once via unexpectedNull, while a missing
        // key is only detected after the object ends.
        0 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> password = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        2 -> platform = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        3 -> appVersion = appVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "app_version", reader)
        4 -> region = regionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
            "region", reader)
        5 -> userSettings = userSettingsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userSettings", "user_settings", reader)
        // Unlike the required fields, a JSON null is accepted here and still clears the bit, so
        // the explicit null is passed through rather than replaced by the default.
        6 -> {
          opponentPlayerResults = opponentPlayerResultsAdapter.fromJson(reader)
          @Suppress("UNUSED_VALUE") mask0 = mask0 and 0x40.inv()
        }
        else -> {}
      }
    }
    reader.endObject()
    // For example, input containing "opponent_player_results":[] leaves mask0 at 0x40.inv(), so
    // the primary constructor is called. If that key is omitted, mask0 stays -1 and the reflective
    // path is taken.
    if (mask0 == 0x40.inv()) {
      return RegisterRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
        region = region ?: throw Util.missingProperty("region", "region", reader),
        userSettings = userSettings ?: throw Util.missingProperty("userSettings", "user_settings",
            reader),
        opponentPlayerResults = opponentPlayerResults
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val constructor: Constructor<RegisterRequest> = cachedConstructor ?:
          RegisterRequest::class.java.getDeclaredConstructor(
      String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
      RegionDTO::class.java, SendUserSettingsDTO::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
      // The trailing mask tells the defaults constructor which parameters to fill from their
      // defaults, and the null fills the marker slot. Required values are still checked here, and
      // missingProperty is thrown if any was absent.
      return constructor.newInstance(
        email ?: throw Util.missingProperty("email", "email", reader),
        password ?: throw Util.missingProperty("password", "password", reader),
        platform ?: throw Util.missingProperty("platform", "platform", reader),
        appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
        region ?: throw Util.missingProperty("region", "region", reader),
        userSettings ?: throw Util.missingProperty("userSettings", "user_settings", reader),
        opponentPlayerResults,
        mask0,
        null
      )
    }
  }

  /**
   * Every key, including opponent_player_results, is always named, and a null list value is handed
   * to the list adapter and writer to handle.
   */
  override fun toJson(writer: JsonWriter, value_: RegisterRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    emailAdapter.toJson(writer, value_.email)
    writer.name("password")
    emailAdapter.toJson(writer, value_.password)
    writer.name("platform")
    emailAdapter.toJson(writer, value_.platform)
    writer.name("app_version")
    appVersionAdapter.toJson(writer, value_.appVersion)
    writer.name("region")
    regionAdapter.toJson(writer, value_.region)
    writer.name("user_settings")
    userSettingsAdapter.toJson(writer, value_.userSettings)
    writer.name("opponent_player_results")
    opponentPlayerResultsAdapter.toJson(writer, value_.opponentPlayerResults)
    writer.endObject()
  }
}
