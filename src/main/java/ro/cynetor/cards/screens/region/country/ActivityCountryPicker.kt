/*
 * Hosts the country picker: the shared ActivityList screen lists Country items, and Koin builds
 * its CountryListViewModel with this activity's intent as the parameter.
 */
package ro.cynetor.cards.screens.region.country

import country.CountryListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.screens.base.list.ActivityList

class ActivityCountryPicker : ActivityList<Country, CountryListViewModel>() {
    override val viewModel: CountryListViewModel by viewModel { parametersOf(intent) }

}
