package ro.cynetor.cards.game.game

import account.AccountFragment
import account.AccountMenuListener
import android.os.Bundle
import app.binding.GameBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity

/**
 * The game screen, opened by the splash: the table (GameBinding) with the left menu
 * (AccountFragment) in its drawer.
 */
class ActivityGame : BaseActivity<GameBinding, GameViewModel>(), AccountMenuListener {

    override val viewModel: GameViewModel by viewModel()

    val gameViewModel: GameViewModel
        get() = viewModel

    override fun createBinding(): GameBinding = GameBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent("ActivityGame onCreate()")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_left_menu, AccountFragment())
                .commit()
        }
    }

    override fun onViewClicked(viewId: Int) {
        binding.drawerLayout.closeDrawers()
        when (viewId) {
            R.id.tv_menu_item1 -> viewModel.startNewGameManually()
            R.id.tv_menu_item2 -> viewModel.openLeaderboard()
            R.id.tv_menu_item3 -> viewModel.openSettings()
            R.id.tv_menu_item4 -> viewModel.openAbout()
            R.id.tv_menu_item5 -> viewModel.showIngameStats()
        }
    }

    override fun onAccountActionDone() {
        binding.drawerLayout.closeDrawers()
    }
}
