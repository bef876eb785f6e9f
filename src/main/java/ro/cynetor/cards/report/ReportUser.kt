/*
 * Report payload mapped to JSON with snake_case keys; the accused id and reason are required, the
 * description may be null.
 */
package ro.cynetor.cards.report

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReportUser(
  @Json(name = "accused_user_id")
  val accusedUserId: Int,
  @Json(name = "report_reason")
  val reportReason: ReportEnum,
  @Json(name = "description")
  val description: String?
)
