package app.ui.list

import androidx.core.os.bundleOf
import androidx.lifecycle.v_2
import app.event.DialogEvent
import app.event.ScrollToPosition
import app.ext.logDebug
import app.fragment.SettingsViewModel
import app.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseListViewModel(val entries: v_2<List<AdapterList>> = v_2(), var selectedItem: AdapterList? = null, val scrollToPosition: SingleLiveEvent<ScrollToPosition> = SingleLiveEvent()) : SettingsViewModel(), AdapterListInterface {

    override fun selectItem(item: AdapterList) {
        // Selecting an item with the same id again does nothing and emits no result.
        if (selectedItem?.id == item.id) {
            return
        }
        // Stored before emitting, so a repeated tap on the same item is caught by the id check.
        this.selectedItem = item
        val data = bundleOf(
            "KEY_IS_DIRTY" to true,
            "KEY_DATA" to toJson4(item)
        )
        this.activityResult.m(DialogEvent(data, -1, true))
    }

    open fun getCurrentItem(): AdapterList? = selectedItem

    init {
        logDebug(TAG, "init(")
        // Starts loading with an empty query as soon as the view model is constructed.
        loadItems("")
    }

    protected abstract fun toJson4(item: AdapterList): String

    protected abstract suspend fun fetchItems(query: String): List<AdapterList>

    private fun loadItems(query: String) {
        addJob(launch {
            val items = fetchItems(query)
            val index = findIndexOf(items)
            // Items and index are computed in the launch context, and only publishing switches to
            // Main.
            withContext(Dispatchers.Main) { applyItems(items, index) }
        })

    }

    // Yields 0 without a selection and the list size when the selection is not in the list.
    private fun findIndexOf(items: List<AdapterList>): Int? {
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

    private fun applyItems(items: List<AdapterList>, index: Int?) {
        logDebug(
            TAG,
            "Items successfully loaded, size: ${items.size}"
        )
        // Entries are posted before the scroll event, so the target position exists when the
        // scroll runs.
        entries.m(items)
        if (index != null) this.scrollToPosition.m(ScrollToPosition(index))
    }

    companion object {
        val TAG: String = BaseListViewModel::class.java.simpleName
    }
}
