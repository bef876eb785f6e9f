/*
 * Holds a region's id and name, read from JSON keys spelled exactly like the properties.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RegionDTO(
    val id: Int,
    val name: String,
) {
    override fun toString(): String = "RegionDTO(id=$id, name='$name')"
}
