/*
 * Shows a player's rank, description, location and country on a profile screen, and opens a
 * rankings dialog. Once the base class calls observeViewModel, three LiveData streams from the
 * view model feed the bind methods, and each handler ignores null values. Tapping the rank area
 * calls the view model. A showRank dialog event opens the rankings dialog, and cancelling that
 * dialog calls dismissDialog.
 */
package app.location2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentPlayerAboutBinding
import app.ext.logDebug
import app.ext.orDefaultIfBlank
import app.ext.setOnSafeClickListener
import ixrezo.RankingsDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.events.OnShowDialog
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.country.CountryEnum

class PlayerAboutFragment :
    PlayerProfileFragment<FragmentPlayerAboutBinding, LocationCountryViewModel>() {

    /**
     * Resolved lazily through Koin and scoped to this fragment; the base class is typed on the
     * same view model.
     */
    override val viewModel: LocationCountryViewModel by viewModel()
    override fun inflateBinding(
        layoutInflater: LayoutInflater, container: ViewGroup?
    ) = FragmentPlayerAboutBinding.inflate(layoutInflater, container, false)

    /**
     * A blank description is shown as "-", while a null location clears the location text.
     */
    private fun bindPlayer(player: Player) = with(binding) {
        tvRankValue.text = getString(player.userRank.nameRes)
        ivPlayerRank.setImageResource(player.userRank.drawable)
        tvDescriptionText.text = player.description.orDefaultIfBlank("-")
        tvLocationValue.text = player.location?.text
    }

    /**
     * The flag image changes only when CountryEnum.fromId finds a match for the id, so otherwise
     * the previous image stays; the country name is always replaced.
     */
    fun bindCountry(user: Country) {
        CountryEnum.fromId(user.id)?.let { country ->
            binding.ivCountry.setImageResource(country.icon)
        }
        binding.tvCountryValue.text = getString(user.textStringRes!!)
    }

    private fun handleDialog(showDialog: OnShowDialog) {
        // Only the showRank type opens a dialog; any other type is ignored.
        when (showDialog.type) {
            OnShowDialog.showRank -> {
                showOtherPlayerDialog()
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Observers are tied to viewLifecycleOwner, so they stop delivering when the view is
        // destroyed rather than when the fragment is.
        viewModel.playerLiveData.observe(viewLifecycleOwner, this::onPlayerUpdated)
        viewModel.country.observe(viewLifecycleOwner, this::onCountryUpdated)
        viewModel.onShowDialog.observe(viewLifecycleOwner, this::onDialogUpdated)
    }

    private fun onPlayerUpdated(value: Player?) {
        value?.let { player ->
            bindPlayer(player)
        }
    }

    private fun onCountryUpdated(value: Country?) {
        value?.let { country ->
            bindCountry(country)
        }
    }

    private fun onDialogUpdated(value: OnShowDialog?) {
        value?.let { dialog ->
            handleDialog(dialog)
        }
    }

    private fun setupRankClick() = with(binding) {
        clRank.setOnSafeClickListener { view ->
            onRankClicked(view)
        }
    }

    private fun onRankClicked(view: View) {
        viewModel.showCountryDialog()
    }

    private fun onDialogCancelled(dialog: DialogInterface) {
        viewModel.dismissDialog()
    }

    /**
     * Does nothing when the fragment has no activity; the rank passed in is whatever
     * playerLiveData holds now and may be null.
     */
    fun showOtherPlayerDialog() {
        activity?.let {
            val rankingsDialog =
                RankingsDialog(it, "Other player about", viewModel.playerLiveData.value?.userRank)
                    .show()
            // Cancelling the dialog reports back through dismissDialog on the view model.
            rankingsDialog.setOnCancelListener {
                onDialogCancelled(it)
            }
            rankingsDialog.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs only when the base class returns a view; a null view is passed through unchanged.
        super.onCreateView(inflater, container, savedInstanceState)?.let {
            logDebug("FragmentPlayerAbout", "onCreateView()")
            return it
        } ?: run {
            return null
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rank click listener is attached after the base setup, once the view and binding
        // exist.
        setupRankClick()
    }

    companion object
}
