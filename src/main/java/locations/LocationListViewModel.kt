/*
 * Lists the locations of one country for a list screen, reading the country and an optional
 * preselected location from the Intent at construction. When a preselected id is present, it first
 * fetches that location into selectedItem and only then asks the base class to load items, so
 * fetchItems can flag the matching entry as selected. fetchItems chooses the full list or a name
 * search depending on the search text and converts each result to Location.
 */
package locations

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.list.BaseListViewModel
import app.ext.getIntOrDefault
import app.ext.logDebug
import app.ext.logInfo
import ro.cynetor.cards.screens.region.location.Location
import app.location3.LocationRepository
import com.squareup.moshi.Moshi

class LocationListViewModel(private val locationRepository: LocationRepository, private val moshi: Moshi,
                            entries: MutableLiveData<List<Location>>, intent: Intent?) : BaseListViewModel<Location>(entries, null) {

    private var mIntent: Intent? = null
    private var countryId: Int? = null

    init {
        logDebug(TAG, "init()")
        // mIntent must be assigned before initFromIntent runs, because that method reads it.
        mIntent = intent
        initFromIntent()
    }

    /**
     * With a null intent or no KEY_DATA value, countryId stays null and showDialogRankEvent is
     * posted instead of loading.
     */
    private fun initFromIntent() {
        countryId = mIntent?.getIntOrDefault("KEY_DATA")
        if (countryId == null) {
            logInfo(TAG, "Country is null, can't load locations")
            showDialogRankEvent.value = Unit
            return
        }

        val locationId = mIntent?.getIntOrDefault("KEY_SELECTED_ITEM_ID")
        if (locationId != null) {
            loadSelectedLocation(locationId)
        } else {
            loadItems("")
        }
    }

    /**
     * A null countryId yields an empty list. Null or empty search text loads every location of the
     * country; any other text runs a name search. Null entries are dropped before mapping.
     */
    override suspend fun fetchItems(searchText: String): List<Location> {
        countryId?.let { id ->
            return if (TextUtils.isEmpty(searchText)) {
                locationRepository.getLocations(id)
            } else {
                locationRepository.getLocationsByName(id, searchText)
            }.filterNotNull().map { Location(it.id, it.text, isSelected(it)) }
        }

        return emptyList()
    }

    override fun listItemToJson(item: Location): String {
        return moshi.adapter(Location::class.java).toJson(item)
    }

    private fun isSelected(location: Location): Boolean {
        // With no current item, the comparison is false for every location, so nothing is flagged.
        val currLocation = getCurrentItem() as Location?
        return currLocation?.id == location.id
    }

    private fun loadSelectedLocation(selectedLocationId: Int) {
        addJob(launch {
            val locationResponse = locationRepository.getLocation(selectedLocationId)
            selectedItem = locationResponse
            // loadItems is dispatched on the main thread only after selectedItem has been
            // assigned.
            withContext(Dispatchers.Main) {
                loadItems("")
            }
        })
    }

    companion object {
        private val TAG = LocationListViewModel::class.java.simpleName
    }
}
