/*
 * Records one game result read from the JSON keys "timestamp" and "won"; uuid is transient, so
 * JSON mapping skips it and it keeps its default.
 */
package ro.cynetor.cards.prirafen

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
@Keep
data class PlayedGameDTO(

    @Transient
    val uuid: String = "",

    @Json(name = "timestamp")
    val timestamp: Long,

    @Json(name = "won")
    val win: Boolean
)
