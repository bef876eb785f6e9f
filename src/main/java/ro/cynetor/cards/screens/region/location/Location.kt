/*
 * Describes one location row for the shared list, shown as plain text rather than a string
 * resource; every field except locationId has a default, so JSON may leave them out.
 */
package ro.cynetor.cards.screens.region.location

import androidx.annotation.Keep
import app.ui.list.ListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Location(
    val locationId: Int,
    val locationText: String? = null,
    val isLocationSelected : Boolean = false,
    val countryId :Int? = null,
) : ListItem {

    override fun areContentsTheSame(newListItem: ListItem): Boolean {
        // Contents also compare selection, so toggling isLocationSelected makes the list redraw
        // the row.
        return locationText == newListItem.text && this.isLocationSelected == newListItem.isSelected

    }

    override fun areItemsTheSame(newListItem: ListItem): Boolean {
        // Identity keys on text, not locationId: two locations with the same text match, and so do
        // two rows whose text is null.
        return locationText == newListItem.text
    }

    override val id: Int
        get() = locationId
    override val text: String?
        get() = locationText
    override val textStringRes: Int?
        get() = null
    override val isSelected: Boolean
        get() = isLocationSelected

}
