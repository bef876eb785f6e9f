/*
 * Converts ReportUser to and from JSON with one delegate adapter per field, each taken from the
 * Moshi instance at construction. Reading matches keys by index against a prebuilt options table
 * and skips unknown ones. The object is built only after the whole JSON object is consumed.
 * Writing emits all three keys in fixed order, description included even when null.
 */
package ro.cynetor.cards.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReportUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportUser>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is the id, 1 the reason, 2 the
   * description.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accused_user_id",
      "report_reason", "description")

  private val accusedUserIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "accusedUserId")

  private val reportReasonAdapter: JsonAdapter<ReportEnum> =
      moshi.adapter(ReportEnum::class.java, emptySet(), "reportReason")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ReportUser").append(')') }

  public override fun fromJson(reader: JsonReader): ReportUser {
    // Nullable locals record which keys were seen; a null after the loop means the key never
    // appeared.
    var accusedUserId: Int? = null
    var reportReason: ReportEnum? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at once, as a different error from an
        // absent key.
        0 -> accusedUserId = accusedUserIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accusedUserId", "accused_user_id", reader)
        1 -> reportReason = reportReasonAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reportReason", "report_reason", reader)
        2 -> description = descriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON object without accused_user_id fails here on the id, while a missing description just
    // yields null.
    return ReportUser(
        accusedUserId = accusedUserId ?: throw Util.missingProperty("accusedUserId",
            "accused_user_id", reader),
        reportReason = reportReason ?: throw Util.missingProperty("reportReason", "report_reason",
            reader),
        description = description
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReportUser?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accused_user_id")
    accusedUserIdAdapter.toJson(writer, value_.accusedUserId)
    writer.name("report_reason")
    reportReasonAdapter.toJson(writer, value_.reportReason)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
