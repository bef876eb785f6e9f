/*
 * Hosts the location picker: the shared ActivityList screen lists Location items, with Koin
 * passing this activity's intent to LocationListViewModel.
 */
package ro.cynetor.cards.screens.region.location

import locations.LocationListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.screens.base.list.ActivityList

class ActivityLocationPicker : ActivityList<Location, LocationListViewModel>() {
    override val viewModel: LocationListViewModel by viewModel {
        parametersOf(intent)
    }
}
