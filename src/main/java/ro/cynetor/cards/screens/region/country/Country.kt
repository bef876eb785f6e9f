/*
 * Describes one country row for the shared list, naming it by a string resource and telling the
 * list's diffing when a row is the same or has changed.
 */
package ro.cynetor.cards.screens.region.country

import androidx.annotation.Keep
import app.ui.list.ListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Country(
    val countryId: Int,
    override val textStringRes: Int,
    val isCountrySelected: Boolean
) : ListItem {

    override fun areContentsTheSame(newListItem: ListItem): Boolean {
        return this.textStringRes == newListItem.textStringRes && this.isCountrySelected == newListItem.isSelected

    }

    override fun areItemsTheSame(newListItem: ListItem): Boolean {
        // Rows match on the name resource rather than countryId, so two countries sharing a
        // resource count as one row; areContentsTheSame also compares selection.
        return this.textStringRes == newListItem.textStringRes
    }

    override val id: Int
        get() = this.countryId
    override val text: String?
        get() = null
    override val isSelected: Boolean
        get() = this.isCountrySelected

}
