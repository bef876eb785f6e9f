/*
 * Converts SendUserSettingsDTO to and from JSON, following the field-name table in options.
 * fromJson reads keys in any order and skips unknown ones. It records in a bit mask whether
 * is_push_enabled appeared, and that mask decides between the plain constructor and a reflective
 * one that applies Kotlin defaults. toJson always writes both keys in a fixed order.
 */
package ro.cynetor.cards.auth.repository.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ro.cynetor.cards.network.dto.LocaleDTO
import java.lang.reflect.Constructor

class SendUserSettingsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendUserSettingsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locale", "is_push_enabled")

  private val localeAdapter: JsonAdapter<LocaleDTO> = moshi.adapter(LocaleDTO::class.java,
      emptySet(), "locale")

  private val isPushEnabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPushEnabled")

  @Volatile
  private var constructorRef: Constructor<SendUserSettingsDTO>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SendUserSettingsDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): SendUserSettingsDTO = reader.let { reader1 ->
      reader1.beginObject()
      var locale: LocaleDTO? = null
      var isPushEnabled: Boolean? = null
      // All bits start set; clearing bit 1 (value 2) marks the second constructor parameter as
      // supplied, so its default must not be used.
      var mask: Int = -1
      while (reader1.hasNext()) {
          when (reader1.selectName(options)) {
              0 -> locale = localeAdapter.fromJson(reader1) ?: throw Util.unexpectedNull("locale",
                  "locale", reader1)
              1 -> {
                  isPushEnabled = isPushEnabledAdapter.fromJson(reader1)
                  // Cleared even when the JSON value is null, so an explicit null and a missing
                  // key both end up null but take different constructor paths.
                  mask = mask and 0xfffffffd.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader1.skipName()
                  reader1.skipValue()
              }
          }
      }
      reader1.endObject()
      when {
          // Key present: -1 with bit 1 cleared equals 0xfffffffd, so the primary constructor is
          // called directly without reflection.
          mask == 0xfffffffd.toInt() -> SendUserSettingsDTO(
              locale = locale ?: throw Util.missingProperty("locale", "locale",
                  reader1),
              isPushEnabled = isPushEnabled
          )
          else -> {
              // Key absent: mask is still -1, and the synthetic defaults constructor fills
              // isPushEnabled from its default. That constructor is cached in constructorRef so
              // later reads reuse the lookup.
              val localConstructor = this.constructorRef ?:
                  SendUserSettingsDTO::class.java.getDeclaredConstructor(LocaleDTO::class.java,
                  Boolean::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
              locale ?: throw Util.missingProperty("locale", "locale", reader1)
              localConstructor.newInstance(
                  locale, // locale
                  isPushEnabled, // isPushEnabled
                  mask, // mask0
                  null // DefaultConstructorMarker
              )
          }
      }
  }

  override fun toJson(writer: JsonWriter, value: SendUserSettingsDTO?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("locale")
      localeAdapter.toJson(writer, value.locale)
      writer.name("is_push_enabled")
      isPushEnabledAdapter.toJson(writer, value.isPushEnabled)
      writer.endObject()
  }
}
