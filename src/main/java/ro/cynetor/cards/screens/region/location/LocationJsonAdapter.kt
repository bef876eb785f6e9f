/*
 * Reads and writes Location as a JSON object with four keys. Only locationId is required; the
 * other three may be absent, and fromJson records which ones it saw in a bit mask. When all three
 * appeared it calls the normal constructor; otherwise it calls Kotlin's default-argument
 * constructor through reflection, passing the mask so absent properties take their declared
 * defaults.
 */
package ro.cynetor.cards.screens.region.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Location>() {
  /**
   * selectName returns indexes 0 to 3 in this order, and the when branches and mask bits follow
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locationId", "locationText",
      "isLocationSelected", "countryId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "locationId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "locationText")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isLocationSelected")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "countryId")

  // Cached constructor that fills in the default values of the properties not read
  @Volatile
  private var constructorRef: Constructor<Location>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }

  public override fun fromJson(reader: JsonReader): Location {
    var locationId: Int? = null
    var locationText: String? = null
    var isLocationSelected: Boolean = false
    var countryId: Int? = null
    // A cleared bit marks a property that was read from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> locationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId",
            "locationId", reader)
        1 -> {
          locationText = stringAdapter.fromJson(reader)
          // Bit value 2 stands for locationText; a JSON null is accepted here and still counts as
          // read.
          mask = mask and 2.inv()
        }
        2 -> {
          isLocationSelected = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isLocationSelected", "isLocationSelected", reader)
          // A JSON null throws here even though the property has a default, because its type is
          // not nullable.
          mask = mask and 4.inv()
        }
        3 -> {
          countryId = integerAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 2, 4 and 8 from -1 gives -15, reached only when all three defaulted keys were
    // present; with only locationId and locationText read, mask is -3 and the reflective path runs
    // instead.
    if (mask == -15) {
      return Location(
          locationId = locationId ?: throw Util.missingProperty("locationId", "locationId", reader),
          locationText = locationText,
          isLocationSelected = isLocationSelected,
          countryId = countryId
      )
    }
    // Looks up the constructor that takes an extra int mask and a marker parameter, and stores it
    // so later calls skip the reflective lookup.
    val localConstructor: Constructor<Location> = constructorRef
        ?: Location::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Set bits in mask tell that constructor which arguments to replace: with mask -3,
    // isLocationSelected becomes false and countryId null; the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        locationId ?: throw Util.missingProperty("locationId", "locationId", reader),
        locationText,
        isLocationSelected,
        countryId,
        mask,
        null
    )
  }

  /**
   * Passes all four properties to the writer in a fixed order through the same adapters used for
   * reading, and refuses a null Location.
   */
  public override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locationId")
    intAdapter.toJson(writer, value.locationId)
    writer.name("locationText")
    stringAdapter.toJson(writer, value.locationText)
    writer.name("isLocationSelected")
    booleanAdapter.toJson(writer, value.isLocationSelected)
    writer.name("countryId")
    integerAdapter.toJson(writer, value.countryId)
    writer.endObject()
  }
}
