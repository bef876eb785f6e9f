/*
 * Base for player profile pages that links each page's own view model to the
 * PlayerProfileViewModel held by the host activity. After the view is created, it observes that
 * model's playerLiveData and passes each loaded player to updatePlayer.
 */
package app.location2

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.view.View
import app.fragment.BaseFragment
import ro.cynetor.cards.players.profile.ActivityPlayerProfile

abstract class PlayerProfileFragment<out B : ViewBinding, out VM : PlayerAboutViewModel> : BaseFragment<@UnsafeVariance B, @UnsafeVariance VM>() {

    private var playerProfileViewModel: PlayerProfileViewModel? = null

    private fun observePlayer() {
        this.activity?.also {
            // The host must be ActivityPlayerProfile; any other activity makes this cast throw.
            val player = (it as ActivityPlayerProfile).viewModel
            this.playerProfileViewModel = player
            // Observing on viewLifecycleOwner ends delivery when the page's view is destroyed,
            // which is why this runs from onViewCreated.
            player?.playerLiveData?.observe(this.viewLifecycleOwner) { loadedPlayer ->
                this.viewModel.updatePlayer(loadedPlayer)
            }
        }
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        observePlayer()
    }
}
