package app.ui.list

/**
 * Told by a list row when the user picks its item.
 */
interface AdapterListInterface {
    fun selectItem(item: ListItem)
}
