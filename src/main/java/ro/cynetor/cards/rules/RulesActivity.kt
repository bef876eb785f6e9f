/*
 * Shows the rules screen, with BaseActivity supplying the binding and toolbar setup and navigation
 * turned off; each creation logs and tracks a ViewRules analytics event.
 */
package ro.cynetor.cards.rules

import analytics.AnalyticsTracker
import android.os.Bundle
import app.binding.RulesBinding
import app.ext.logDebug
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity
import viewmodel.EmptyViewModel

class RulesActivity : BaseActivity<RulesBinding, EmptyViewModel>() {

  override val viewModel: EmptyViewModel by viewModel()

  private val analytics: AnalyticsTracker by inject()

  override fun isNavigationEnabled(): Boolean = false

  override fun inflateBinding(): RulesBinding = RulesBinding.inflate(layoutInflater)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    logDebug(TAG, "onCreate()")

    val toolbar = binding.toolbarLayout.toolbar
    setupToolbar(toolbar, R.string.txt_rules)

    logActivity("RA onCreate()")
    analytics.track("ViewRules")
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    logDebug(TAG, "onSaveInstance()")
    // Clearing the bundle after super runs discards the state the framework just saved, so a
    // recreated screen starts without restored view state.
    outState.clear()
  }

  companion object {
    val TAG = RulesActivity::class.java.simpleName
  }
}
