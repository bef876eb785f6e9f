/*
 * Supplies the country list screen by reading countries from the repository, filtering them by
 * their localized name and marking the one chosen through the launching intent. On creation it
 * either loads that country as the selection and then the list, or loads the unfiltered list
 * straight away.
 */
package country

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.ext.getIntOrDefault
import app.ext.logDebug
import app.ui.list.BaseListViewModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.LanguageManager
import repository.CountryRepository
import ro.cynetor.cards.screens.region.country.Country
import java.util.Locale

class CountryListViewModel(
    private val countryRepository: CountryRepository,
    private val moshi: Moshi,
    entries: MutableLiveData<List<Country>>,
    private val intent: Intent?
): BaseListViewModel<Country>(entries, null) {
    companion object {
        private val TAG = CountryListViewModel::class.java.simpleName
    }

    init {
        logDebug(TAG, "init()")

        initFromIntent()
    }

    /**
     * Matching is a case-insensitive substring test on the localized name, so an empty filter
     * keeps every country; for example the filter "Ro" becomes "ro" and keeps any name containing
     * "ro".
     */
    override suspend fun fetchItems(filterBy: String): List<Country> {
        val filter = filterBy.lowercase(Locale.getDefault())
        return countryRepository.getAll()
            .filter {
                val textStringFromRes =
                    LanguageManager.getInstance().getString(it.textStringRes)
                textStringFromRes.lowercase(Locale.getDefault()).contains(filter)
            }
            .map {
                Country(it.id, it.textStringRes, isSelected(it))
            }
    }

    override fun listItemToJson(item: Country): String =
        moshi.adapter(Country::class.java).toJson(item)

    fun isSelected(item: Country): Boolean {
        // Equality is by string resource, not by id, and the result is false for every item while
        // nothing is selected.
        return (selectedItem as Country?)?.textStringRes == item.textStringRes
    }

    fun loadCountry(countryId: Int) {
        addJob(
            launch {
                // The selection is set before loadItems runs so that fetchItems can flag the
                // matching row when it builds the list.
                selectCountry(countryRepository.getById(countryId))

                withContext(Dispatchers.Main) {
                    loadItems("")
                }
            }
        )
    }

    private fun selectCountry(country: Country) {
        selectedItem = country
    }

    fun initFromIntent() {
        val countryId = intent?.getIntOrDefault("KEY_SELECTED_ITEM_ID")

        if (countryId != null) {
            loadCountry(countryId.toInt())
        } else {
            loadItems("")
        }
    }
}
