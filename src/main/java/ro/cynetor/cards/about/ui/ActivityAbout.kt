/*
 * Shows the About screen: a toolbar titled with R.string.about and four tappable rows. Each row's
 * click goes to a public handler that hands the work to HomeViewModel, which opens the ranks
 * dialog or starts a navigation. The listeners are attached once, from onCreate, after
 * super.onCreate has run.
 */
package ro.cynetor.cards.about.ui

import android.os.Bundle
import app.binding.ActivityAboutBinding
import app.ext.setOnSafeClickListener
import app.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity

/**
 * Uses the shared HomeViewModel, resolved lazily through Koin, so this screen holds no state of
 * its own.
 */
class ActivityAbout : BaseActivity<ActivityAboutBinding, HomeViewModel>() {

    override val viewModel: HomeViewModel by viewModel()

    override fun createBinding(): ActivityAboutBinding =
        ActivityAboutBinding.inflate(layoutInflater)

    /**
     * This reads binding, so it must run only after super.onCreate has created the view binding.
     */
    private fun setupClickListeners() {
        setupToolbar(binding.toolbarLayout.toolbar, R.string.about)

        binding.llRankWrapper.setOnSafeClickListener { onRankClick(it) }
        binding.llLeaderboardWrapper.setOnSafeClickListener { onLeaderboardClick(it) }
        binding.llRulesWrapper.setOnSafeClickListener { onRulesClick(it) }
        binding.llContactWrapper.setOnSafeClickListener { onContactClick(it) }
    }

    /**
     * The view argument is not used; the handlers only forward the click to the view model.
     */
    fun onRankClick(view: android.view.View) {
        viewModel.showRanksDialog()
    }

    fun onLeaderboardClick(view: android.view.View) {
        viewModel.navigateToAbout()
    }

    fun onRulesClick(view: android.view.View) {
        viewModel.navigateToRules()
    }

    fun onContactClick(view: android.view.View) {
        viewModel.navigateToContact()
    }


    override fun resetState() {
        super.resetState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupClickListeners()
    }
}
