/*
 * Converts between JSON objects and UserLocation, recording in a bit mask which keys were read so
 * that absent ones take the class defaults. If both keys appear, the constructor is called
 * directly. Otherwise a constructor that takes the mask is looked up once, cached and invoked
 * reflectively.
 */
package ro.cynetor.cards.screens.region.userlocation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserLocationJsonAdapter(moshi: Moshi) : JsonAdapter<UserLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("city", "country")

  private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  /**
   * Volatile so that a cached constructor is visible across threads; concurrent first reads may
   * each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<UserLocation>? = null

  override fun fromJson(reader: JsonReader): UserLocation {
    var city: String? = null
    var country: String? = null
    // A set bit means that parameter still needs its default: bit 0 is city and bit 1 is country.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is kept as null and still clears the bit, so no default replaces
          // it.
          city = stringNullableAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          country = stringNullableAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, reading only city leaves the mask at 0xfffffffe, so country gets its default
    // through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return UserLocation(
          city = city,
          country = country
      )
    } else {
      val localConstructor: Constructor<UserLocation> = this.constructorRef ?:
          UserLocation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
          city,
          country,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    stringNullableAdapter.toJson(writer, value_.city)
    writer.name("country")
    stringNullableAdapter.toJson(writer, value_.country)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserLocation").append(')')
  }}
