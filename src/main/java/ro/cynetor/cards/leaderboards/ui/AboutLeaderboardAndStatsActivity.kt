/*
 * Shows a screen whose view comes from inflateBinding. Its only setup in onCreate is the toolbar,
 * titled with the leaderboard_and_stats string. The view model is an EmptyViewModel under an
 * import alias, fetched lazily from Koin through viewModel().
 */
package ro.cynetor.cards.leaderboards.ui

import android.os.Bundle
import app.binding.AboutLeaderboardAndStatsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity
import viewmodel.EmptyViewModel as LeaderboardAndStatsViewModel

class AboutLeaderboardAndStatsActivity : BaseActivity<AboutLeaderboardAndStatsBinding,
        LeaderboardAndStatsViewModel>() {
    override val viewModel: LeaderboardAndStatsViewModel by viewModel()

    override fun inflateBinding(): AboutLeaderboardAndStatsBinding {
        return AboutLeaderboardAndStatsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = binding.aboutLeaderboardAndStats.toolbar
        // This runs after super.onCreate, which is where BaseActivity gets its chance to prepare
        // binding.
        setupToolbar(toolbar, R.string.leaderboard_and_stats)
    }
}
