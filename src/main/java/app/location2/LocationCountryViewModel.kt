/*
 * Fetches the country of the player's location whenever the player changes and publishes it
 * through LiveData. It also sets or clears a dialog event that observers react to.
 */
package app.location2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.events.OnShowDialog
import repository.CountryRepository
import ro.cynetor.cards.screens.region.country.Country

class LocationCountryViewModel(
    val country: MutableLiveData<Country?> = MutableLiveData(),
    val countryRepository: CountryRepository,
    val onShowDialog: MutableLiveData<OnShowDialog?> = MutableLiveData()
) : PlayerAboutViewModel() {

    override fun onPlayerChanged(player: Player) {
        super.onPlayerChanged(player)

        loadCountry(player)
    }

    fun showCountryDialog() {
        val onShowDialog = OnShowDialog(
            OnShowDialog.showRank
        )
        this.onShowDialog.value = onShowDialog
    }

    fun dismissDialog() {
        // Setting null clears the pending dialog event.
        onShowDialog.value = null
    }

    fun loadCountry(player: Player) {
        // load country
        val location = player.location ?: return
        // Stops without loading when the player has no location or the location has no country id.
        val countryId = location.countryId?.toInt() ?: return
        addJob(launch {
            val country = countryRepository.getCountry(countryId)
            // postValue allows the update from whichever thread the coroutine resumes on.
            this@LocationCountryViewModel.country.postValue(country)
        })
    }
}
