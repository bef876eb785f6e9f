package locations

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.v_2
import fc.a1_2
import fc.d
import fc.g
import app.ui.list.BaseListViewModel
import app.ext.getIntOrDefault
import app.ext.logDebug
import app.ext.logInfo
import rh.ErrorEvent
import ro.cynetor.cards.screens.region.location.Location
import app.location3.LocationRepository
import z7.p_2

class LocationListViewModel(private val locationRepository: LocationRepository, private val moshi: p_2,
                            entries: v_2, intent: Intent?) : BaseListViewModel<Location>(entries, null) {

    private var mIntent: Intent? = null
    private var countryId: Int? = null

    init {
        logDebug(TAG, "init()")
        mIntent = intent
        initFromIntent()
    }

    /**
     * With a null intent or no KEY_DATA value, countryId stays null and an ErrorEvent is shown
     * instead of loading.
     */
    private fun initFromIntent() {
        countryId = mIntent?.getIntOrDefault("KEY_DATA")
        if (countryId == null) {
            logInfo(TAG, "Country is null, can't load locations")
            showDialogRankEvent.m(ErrorEvent())
            return
        }

        // When a selected id is given, the list loads only after that location is set.
        val locationId = mIntent?.getIntOrDefault("KEY_SELECTED_ITEM_ID")
        if (locationId != null) {
            loadSelectedLocation(locationId)
        } else {
            loadItems("")
        }
    }

    /**
     * Empty search text lists every location of the country. Otherwise the list is filtered by
     * name. Returns an empty list when countryId is null.
     */
    override suspend fun fetchItems(searchText: String): List<Location> {
        countryId?.let { id ->
            return if (TextUtils.isEmpty(searchText)) {
                locationRepository.getLocations(id)
            } else {
                locationRepository.getLocationsByName(id, searchText)
            }.map { Location(it.id, it.text, isSelected(it)) }
        }

        return emptyList()
    }

    override fun serializeItem(item: Location): String {
        return moshi.c(Location::class.java).h(item)
    }

    /**
     * Compares by id only. With no current item, nothing is selected.
     */
    private fun isSelected(location: Location): Boolean {
        val currLocation = currentItem as Location?
        return currLocation?.id == location.id
    }

    private fun loadSelectedLocation(selectedLocationId: Int) {
        addJob(d() {
            val locationResponse = locationRepository.getLocation(selectedLocationId)
            // Set before loadItems so that isSelected can mark this location in the fetched list.
            setSelectedItem(locationResponse)
            g(a1_2.c()) {
                loadItems("")
            }
        })
    }

    companion object {
        private val TAG = LocationListViewModel::class.java.simpleName
    }
}
