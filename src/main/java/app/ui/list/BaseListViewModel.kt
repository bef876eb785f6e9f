/*
 * Base view model for selectable lists: as soon as it is built it loads items with an empty query,
 * publishes them to entries and requests a scroll to the selected item's position. Subclasses
 * supply the fetching and the JSON encoding of an item. Selecting a different item stores it and
 * posts a dialog result whose bundle carries the item's JSON and a dirty flag.
 */
package app.ui.list

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import events.DialogEvent
import events.ScrollRequest
import app.ext.logDebug
import app.fragment.SettingsViewModel
import app.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseListViewModel<T : AdapterList>(val entries: MutableLiveData<List<T>> = MutableLiveData(), var selectedItem: AdapterList? = null, val scrollToPosition: SingleLiveEvent<ScrollRequest> = SingleLiveEvent()) : SettingsViewModel(), AdapterListInterface {

    @Suppress("UNCHECKED_CAST")
    override fun selectItem(item: AdapterList) {
        // Items are compared by id, so picking the already selected item posts no second result.
        if (selectedItem?.id == item.id) {
            return
        }
        this.selectedItem = item
        val data = bundleOf(
            "KEY_IS_DIRTY" to true,
            "KEY_DATA" to listItemToJson(item as T)
        )
        this.activityResult.value = DialogEvent(data, -1, true)
    }

    open fun getCurrentItem(): AdapterList? = selectedItem

    init {
        logDebug(TAG, "init(")
        // Starts the first load from the base constructor.
        loadItems("")
    }

    protected abstract fun listItemToJson(item: T): String

    protected abstract suspend fun fetchItems(query: String): List<T>

    fun loadItems(query: String) {
        addJob(launch {
            val items = fetchItems(query)
            // Example: if the selection's id matches the third fetched item, the index is 2. It is
            // computed before switching threads.
            val index = findIndexOf(items)
            // The LiveData values are set on the main thread, so only this step runs there.
            withContext(Dispatchers.Main) { applyItems(items, index) }
        })

    }

    // Yields 0 without a selection and the list size when the selection is not in the list.
    private fun findIndexOf(items: List<T>): Int? {
        val current = getCurrentItem() ?: return 0
        var index = 0
        for (item in items) {
            if (item.id == current.id) {
                return index
            }
            index++
        }
        return index
    }

    private fun applyItems(items: List<T>, index: Int?) {
        logDebug(
            TAG,
            "Items successfully loaded, size: ${items.size}"
        )
        entries.value = items
        if (index != null) this.scrollToPosition.value = ScrollRequest(index)
    }

    companion object {
        val TAG: String = BaseListViewModel::class.java.simpleName
    }
}
