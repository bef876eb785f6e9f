/*
 * Converts LoginRequest to and from JSON with Moshi. fromJson matches keys against options by
 * index, fills nullable locals and skips unknown keys. Only after the object closes does it check
 * that every field arrived, and then it builds the request. toJson writes all four keys in a fixed
 * order, with the password unmasked.
 */
package ro.cynetor.cards.auth.repository.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "platform",
      "app_version")

  /**
   * One String adapter is shared by email, password and platform.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Integer.TYPE asks Moshi for the primitive int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "appVersion")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginRequest = reader.let { reader1 ->
      reader1.beginObject()
      // Locals stay null until their key is read, so null after the loop means the key was absent.
      var email: String? = null
      var password: String? = null
      var platform: String? = null
      var appVersion: Int? = null
      while (reader1.hasNext()) {
          when (reader1.selectName(options)) {
              // A key present with a JSON null fails here via unexpectedNull, distinct from the
              // missingProperty error for an absent key.
              0 -> email = stringAdapter.fromJson(reader1) ?: throw Util.unexpectedNull("email",
                  "email", reader1)
              1 -> password = stringAdapter.fromJson(reader1) ?: throw Util.unexpectedNull("password",
                  "password", reader1)
              2 -> platform = stringAdapter.fromJson(reader1) ?: throw Util.unexpectedNull("platform",
                  "platform", reader1)
              3 -> appVersion = intAdapter.fromJson(reader1) ?: throw Util.unexpectedNull("appVersion",
                  "app_version", reader1)
              -1 -> {
                  // Unknown name, skip it.
                  reader1.skipName()
                  // skipName then skipValue drops the whole unknown entry so the loop stays
                  // aligned on the next name.
                  reader1.skipValue()
              }
          }
      }
      reader1.endObject()
      LoginRequest(
          email = email ?: throw Util.missingProperty("email", "email", reader1),
          password = password ?: throw Util.missingProperty("password", "password", reader1),
          platform = platform ?: throw Util.missingProperty("platform", "platform", reader1),
          appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version",
              reader1)
      )
  }

  /**
   * Null values are rejected; callers wanting to write null must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: LoginRequest?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("email")
      stringAdapter.toJson(writer, value.email)
      writer.name("password")
      stringAdapter.toJson(writer, value.password)
      writer.name("platform")
      stringAdapter.toJson(writer, value.platform)
      writer.name("app_version")
      intAdapter.toJson(writer, value.appVersion)
      writer.endObject()
  }
}
