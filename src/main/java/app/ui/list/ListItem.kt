package app.ui.list

/**
 * A row of the country / location pick lists.
 */
interface ListItem {
    val id: Int
    val text: String?
    val textStringRes: Int?
    val isSelected: Boolean

    fun areContentsTheSame(newListItem: ListItem): Boolean

    fun areItemsTheSame(newListItem: ListItem): Boolean
}

typealias AdapterList = ListItem
