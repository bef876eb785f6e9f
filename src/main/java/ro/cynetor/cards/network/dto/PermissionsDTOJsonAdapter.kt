/*
 * Serializes PermissionsDTO to and from JSON with Moshi's streaming API, using one boolean adapter
 * for every flag. fromJson accepts keys in any order and skips unrecognized ones. It rejects null
 * values and absent keys, so a partial permissions object fails instead of leaving a flag false.
 * toJson writes all four keys in declaration order.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PermissionsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PermissionsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("has_report_users",
      "has_change_profile_picture", "has_change_name", "has_change_description")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "hasReportUsers")

  /**
   * 36 is the exact length: 21 for the prefix, 14 for PermissionsDTO and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PermissionsDTO").append(')') }

  override fun fromJson(reader: JsonReader): PermissionsDTO {
    // The nullable locals tell a flag that was never sent apart from one sent as false.
    var hasReportUsers: Boolean? = null
    var hasChangeProfilePicture: Boolean? = null
    var hasChangeName: Boolean? = null
    var hasChangeDescription: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hasReportUsers = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasReportUsers", "has_report_users", reader)
        1 -> hasChangeProfilePicture = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasChangeProfilePicture", "has_change_profile_picture",
                reader)
        2 -> hasChangeName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasChangeName",
            "has_change_name", reader)
        3 -> hasChangeDescription = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasChangeDescription", "has_change_description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Values under unknown keys are skipped whole, so extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so input holding only has_report_users fails on
    // hasChangeProfilePicture, the first missing flag.
    return PermissionsDTO(
        hasReportUsers = hasReportUsers ?: throw Util.missingProperty("hasReportUsers",
            "has_report_users", reader),
        hasChangeProfilePicture = hasChangeProfilePicture ?:
            throw Util.missingProperty("hasChangeProfilePicture", "has_change_profile_picture",
            reader),
        hasChangeName = hasChangeName ?: throw Util.missingProperty("hasChangeName", "has_change_name",
            reader),
        hasChangeDescription = hasChangeDescription ?:
            throw Util.missingProperty("hasChangeDescription", "has_change_description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PermissionsDTO?) {
    // Callers needing null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_report_users")
    booleanAdapter.toJson(writer, value.hasReportUsers)
    writer.name("has_change_profile_picture")
    booleanAdapter.toJson(writer, value.hasChangeProfilePicture)
    writer.name("has_change_name")
    booleanAdapter.toJson(writer, value.hasChangeName)
    writer.name("has_change_description")
    booleanAdapter.toJson(writer, value.hasChangeDescription)
    writer.endObject()
  }
}
