/*
 * Holds the shown player in LiveData and lets subclasses react to each non-null player through the
 * onPlayerChanged hook.
 */
package app.location2

import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import ro.cynetor.cards.players.Player

open class PlayerAboutViewModel(
    val playerLiveData: MutableLiveData<Player> = MutableLiveData()
) : DialogViewModel() {

fun updatePlayer(value: Player?) {
    playerLiveData.value = value
    value?.let {
        onPlayerChanged(it)
    }
}

open fun onPlayerChanged(player: Player) {}
}
