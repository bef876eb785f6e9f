package ro.cynetor.cards.screens.splash

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.binding.SplashBinding
import app.ext.buildDialog
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.DialogActionListener
import app.fragment.DismissListener
import app.prefs.AppPreferences
import constants.SplashDialogKind
import constants.SplashDialogEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.screens.base.DialogActionType
import ro.cynetor.cards.user.User
import startup.SplashViewModel

abstract class ActivitySplash : BaseActivity<SplashBinding, SplashViewModel>(),
    DismissListener  {

  companion object {
    /**
     * The log tag.
     */
    val TAG: String = ActivitySplash::class.java.simpleName
  }

  override fun createViewBinding(): SplashBinding {
    return SplashBinding.inflate(layoutInflater)
  }

  /**
   * Animation for the splash screen logo.
   */
  var splashAnimation: Animation? = null

  /**
   * Error dialog asking the user to enable the internet connection.
   */
  var errorDialog: Dialog? = null

  /**
   * The launching intent is passed to the view model as a parameter.
   */
  override val viewModel: SplashViewModel by viewModel(
    parameters = { parametersOf(intent) }
  )

  fun getContext(): ActivitySplash = this

  fun onEvent(event: SplashDialogEvent) {
  }

  override fun onDialogDismissed(tag: String?) {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    logDebug(TAG, "onCreate()")

    logEvent("splash onCreate()")

    setupLogoClick()
  }

  /**
   * Cancelling and detaching the listener stops animation callbacks after the activity is
   * destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()

    // Clean up animation resources
    splashAnimation?.cancel()
    splashAnimation?.setAnimationListener(null)

    // Clear any animations or listeners
    binding.llLogo.clearAnimation()
  }

  override fun onStop() {
    super.onStop()
    logEvent("onStop()")
  }

  /**
   * Starts the logo animation that plays when the app starts.
   */
  fun startLogoAnimation() {
    // A fresh animation is loaded on every view event. It replaces the reference that onDestroy
    // cancels.
    splashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_splash_logo)
    binding.llLogo.startAnimation(splashAnimation)
  }

  /**
   * Sets up the logo click listener and version text.
   */
  private fun setupLogoClick() {
    setVersionText()
    binding.llLogo.setOnSafeClickListener {
      viewModel.proceedIfDelayElapsed()
    }
  }

  /**
   * Shows the app version name and version code.
   */
  fun setVersionText() {
    // The version resource is formatted with the name 2.6.5, and " - 57" is appended as the code.
    val logoText = getString(R.string.version, "2.6.5") + " - 57"
    binding.tvVersion.text = logoText
  }

  /**
   * Shows the game rules dialog.
   */
  private fun showGameRules() {
    // Dismissal by any route turns off the info dialog flag and then retries loading the user.
    val dismissListener = DialogInterface.OnDismissListener {
      // Don't show the info dialog again
      AppPreferences.getInstance().setShowInfoDialog(false)
      viewModel.proceed()
    }

    val dialog = buildDialog(this, R.string.txt_info, getString(R.string.txt_game_rules), 0,
      R.string.txt_okay, 0, false, null, null, dismissListener)

    displayDialog(dialog)
  }

  /**
   * Dismisses the error dialog.
   */
  fun dismissErrorDialog() {
    // Does nothing if no dialog was built or it is already hidden.
    errorDialog?.let {
      if (it.isShowing) {
        it.dismiss()
      }
    }
  }

  /**
   * Handles dialog events from the ViewModel.
   * @param event The dialog event containing dialog kind information
   */
  fun handleDialogEvent(event: SplashDialogEvent) {
    // Any kind other than first or second is ignored.
    when (event.kind) {
      SplashDialogKind.FIRST -> showGameRules()
      SplashDialogKind.SECOND -> showErrorDialog()
    }
  }

  override fun registerObservers() {
    super.registerObservers()

    // Observe view events for animations
    viewModel.viewEvents.observe(this) {
      startLogoAnimation()
    }

    // Observe message events for dialogs
    viewModel.messageEvents.observe(this) { event ->
      if (event != null) {
        handleDialogEvent(event)
      } else {
        dismissErrorDialog()
      }
    }

    viewModel.loadingEvents.observe(this) { onEvent(it) }

    viewModel.userEvents.observe(this) { onUserReceived(it) }

    viewModel.awaitingInternetConnection.observe(this) {
      // internetConnection must not emit null here, since the !! would throw.
      binding.tvInternetConnection.visibility = if (it!!) View.VISIBLE else View.GONE
    }
  }

  // Abstract method to handle when user is received
  abstract fun onUserReceived(user: User?)

  /**
   * Shows the error dialog; confirming it dismisses the dialog and retries
   * through the view model.
   */
  fun showErrorDialog() {
    val listener = object: DialogActionListener {
      override fun onDialogAction(di: DialogInterface?, dialogActionType: DialogActionType) {
        // di may be null; then only the retry runs.
        di?.dismiss()
        viewModel.startLoadingData()
      }
    }

    // Stored so that a later null message event can close it through dismissErrorDialog.
    errorDialog = buildDialog(this, R.string.txt_error,
      getString(R.string.in_order_to_retrieve_game_configs_enable_internet), 1,
      R.string.txt_okay, 0, true, listener, null, null, listener)
  }
}
