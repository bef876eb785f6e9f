/*
 * Profile view model that passes each player change straight to PlayerAboutViewModel.
 */
package app.location2

import ro.cynetor.cards.players.Player

class DefaultPlayerProfileViewModel : PlayerAboutViewModel() {

    override fun onPlayerChanged(player: Player) {
        super.onPlayerChanged(player)
    }
}
