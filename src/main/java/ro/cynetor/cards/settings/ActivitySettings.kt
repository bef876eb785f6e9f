/*
 * Runs the settings screen: a volume seek bar, a four-step speed spinner, a push notification
 * toggle, a language picker and a consent row, all driven by SettingsViewModel through the
 * LiveData observed in observeViewModel. The speed choice is written straight to AppPreferences.
 * Volume, language, save and consent taps go to the view model, whose posts come back to refresh
 * views, toggle the progress bar, open dialogs or finish the activity. Consent navigation is a
 * loop: ConsentAdsManager reports to settingsCallback, which starts sign-in, the profile screen or
 * the consent flow through one of three result launchers, and each result is handed back to the
 * manager. onCreate binds the toolbar views that getSettingsBinding needs and gives the manager
 * its listener; onDestroy drops the binding and cancels the manager's jobs.
 */
package ro.cynetor.cards.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import consent.manager.ConsentAdsManager
import consent.manager.ConsentListener
import com.jalralor.ads.PrivateConsentStatus
import app.consent.ConsentLauncher
import app.consent.ConsentResultHandler
import app.binding.SettingsBinding
import app.binding.ToolbarProgressBinding
import cn.pedant.SweetAlert.SweetAlertDialog
import app.warning.LocaleChangeWarning
import app.ext.buildDialog
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.languagepicker.LanguageListener
import app.languagepicker.LanguagePickerDialog
import app.fragment.DismissListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.AppPreferences
import ads.AdsService
import rank.RankCalculator
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.user.User
import app.settings.ColorArrayAdapter
import app.settings.SettingsViewModel
import app.util.ActionThrottle

/**
 * Implements DismissListener, answering every dismissal with resetState, and LanguageListener,
 * which receives the picker's choice.
 */
class ActivitySettings : BaseActivity<SettingsBinding, SettingsViewModel>(),
    DismissListener, LanguageListener {

    /**
     * Views of the toolbar layout, bound from the main binding's root.
     */
    private var toolbarBinding: ToolbarProgressBinding? = null

    /**
     * Lazy, so the color is resolved on first use, when the activity already has a context; it
     * tints the speed spinner's background.
     */
    private val textColor: Int by lazy { ContextCompat.getColor(this, R.color.text_color) }

    override val viewModel: SettingsViewModel by viewModel { parametersOf(intent) }

    /**
     * Read only for its consent status, which, together with the user's rank, decides whether the
     * consent row shows.
     */
    val consentManager: AdsService by inject()
    private val settingsManager: ConsentAdsManager by inject { parametersOf(false) }

    /**
     * Maps the consent manager's three outcomes to navigation: an unranked user goes to the
     * profile screen, a missing user goes to sign-in, and a required consent goes to the consent
     * flow.
     */
    private val settingsCallback = object : ConsentListener {

        override fun onUserNotRanked() {
            openGameChooser()
        }

        override fun onUserMissing() {
            launchAuth()
        }

        override fun onConsentRequired() {
            openGame()
        }
    }

    private val purchaseHandler: ConsentResultHandler by inject { parametersOf("settings", false) }
    private val gameNavigator: ConsentLauncher by inject { parametersOf(false) }

    /**
     * The launchers are property initializers because Activity Result launchers must be registered
     * before the activity reaches STARTED. The consent flow's result goes to purchaseHandler with
     * two callbacks: one tells settingsManager of success, the other restarts the consent flow.
     */
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        purchaseHandler.handleResult(result, { settingsManager.onResultSuccess() }, { openGame() })
    }

    private val gameLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The returned result is ignored; coming back from the profile screen only asks the
        // manager to check the unknown consent again.
        settingsManager.checkUnknownConsent()
    }

    private val authLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // As with the profile screen, sign-in's result is ignored and consent is checked again.
        settingsManager.checkUnknownConsent()
    }

    /**
     * Throws NullPointerException before onCreate binds the toolbar and after onDestroy clears it.
     */
    fun getSettingsBinding(): ToolbarProgressBinding = toolbarBinding!!

    /**
     * Inflates the binding for the BaseActivity.
     *
     * @return The inflated binding instance of type VB.
     */
    override fun inflateBinding(): SettingsBinding {
        return SettingsBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        with(viewModel) {
            navigationEvent.observe(this@ActivitySettings) { event -> onGameEvent(event) }
            // The posted volume is not used; refreshSpeedSlider rereads the stored value.
            volumeLiveData.observe(this@ActivitySettings) { refreshSpeedSlider() }
            localeLiveData.observe(this@ActivitySettings) { updateLanguageFlag() }
            userLiveData.observe(this@ActivitySettings) { user -> updateUserViews(user) }
            eventQueue.observe(this@ActivitySettings) { _: Unit? -> openGame() }
            // The base of this view model posts under these names; BaseActivity observes only a
            // DialogViewModel's.
            onShowProgressDialog.observe(this@ActivitySettings) {
                // Any non-null post shows the toolbar progress bar, and a null post hides it.
                getSettingsBinding().progressBar.visibility = if (it != null) View.VISIBLE else View.GONE
            }
            // Null posts are dropped, so only non-null events reach onRankEvent.
            onShowSweetDialogLiveData.observe(this@ActivitySettings) { it?.let { event -> onRankEvent(event) } }
            startActivitySingleLiveData.observe(this@ActivitySettings) { onActionEvent(it) }
            onDestroyActivityLiveData.observe(this@ActivitySettings) { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logDebug(TAG, "onCreate()")

        // Bound before setupToolbar and setupViews, both of which reach the toolbar through
        // getSettingsBinding.
        toolbarBinding = ToolbarProgressBinding.bind(getViewBinding().root)

        setupToolbar(getSettingsBinding().toolbar, R.string.txt_settings)
        setupViews()

        // Attached once the views are set up; from here on, settingsManager's outcomes reach
        // settingsCallback.
        settingsManager.listener = settingsCallback
    }

    /**
     * Called when the activity is being destroyed.
     * Dismisses any active dialog and clears the dialog reference.
     */
    override fun onDestroy() {
        super.onDestroy()

        logDebug(TAG, "onDestroy()")
        // Dropped so the activity holds no views of the destroyed layout; any later
        // getSettingsBinding call throws.
        toolbarBinding = null
        // BaseActivity dismisses the dialog shown through displayDialog, so it does not outlive
        // the activity.
        settingsManager.cancelJobs()
    }

    /**
     * Handles the selection of a language in the app's language picker.
     *
     * @param langCode The selected language code.
     * @param countryCode The selected country code.
     */
    override fun onLanguageSelected(langCode: String, countryCode: String) {
        // Update the viewmodel with the newly selected language.
        viewModel.selectLanguage(langCode, countryCode)

        // Dismiss the language picker dialog if it is shown.
        val dialog =
            supportFragmentManager.findFragmentByTag("DIALOG_CHOOSE_LANGUAGE") as DialogFragment?
        if (null != dialog) {
            // The tag matches the one showLanguageDialog uses; with no picker shown, the lookup is
            // null and nothing is dismissed.
            dialog.dismiss()
        }
    }

    /**
     * Sets up the views in the [ActivitySettings]: the volume seek bar, the speed spinner,
     * the push notification view and the click listeners for saving, choosing the language
     * and the consent row.
     */
    private fun setupViews() {
        setupSpeedSeekBar()
        setupLanguageSpinner()

        // Bind the push notification view to its view model state.
        getViewBinding().cbPushNotification.bindLiveData(viewModel.pushNotificationLiveData, this)

        // The user clicks the Save button to confirm the settings.
        val saveButton = getSettingsBinding().tvSave

        saveButton.setOnSafeClickListener {
            viewModel.confirmLocale()
        }

        // Register the clickable views to display the language selection dialog.
        listOf(
            getViewBinding().ivLanguageFlag,
            getViewBinding().tvLanguage,
            getViewBinding().tvLanguageDescription,
        ).forEach { view ->
            view.setOnSafeClickListener {
                showLanguageDialog()
            }
        }

        getViewBinding().clConsent.setOnSafeClickListener {
            // The consent row only flushes the view model's events; the consent flow itself opens
            // when eventQueue posts (see observeViewModel).
            viewModel.flushEvents()
        }
    }

    private fun updateUserViews(user: User?) {
        getViewBinding().clPushNotification.visibility =
            (if (null == user) View.GONE else View.VISIBLE)

        getViewBinding().divider3.visibility = (if (null == user) View.GONE else View.VISIBLE)

        // Example: a ranked user hides the row whatever the status, and any status other than
        // UNKNOWN hides it for everyone, signed in or not.
        if ((null == user || !RankCalculator.isRanked(user)) &&
            consentManager.getConsentStatus() == PrivateConsentStatus.UNKNOWN
        ) {
            getViewBinding().clConsent.visibility = View.VISIBLE
            getViewBinding().divider4.visibility = View.VISIBLE
        }
        else {
            getViewBinding().clConsent.visibility = View.GONE
            getViewBinding().divider4.visibility = View.GONE
        }
    }

    private fun onDismissConfirmed(dialog: SweetAlertDialog) {
        // When the throttle refuses, the dialog stays open and continueWithLocale is not called,
        // so a quick second tap does nothing.
        if (!ActionThrottle.instance.tryAcquireDefault()) {
            return
        }

        dialog.dismiss()
        viewModel.continueWithLocale(false)
    }

    private fun launchAuth() {
        authLauncher.launch(Intent(this, ActivityAuth::class.java))
    }

    private fun openGame() {
        gameNavigator.startConsent("game", this, purchaseLauncher)
    }

    private fun openGameChooser() {
        gameNavigator.launchMyProfile(this, gameLauncher)
    }

    /**
     * Fills spSpeed with the four labels from getSpeedOptions, preselects the stored speed, and
     * tints a new background drawable with textColor.
     */
    fun setupLanguageSpinner() {
        val versionsAdapter =
            ColorArrayAdapter(getActivity(), R.layout.view_row_spinner, getSpeedOptions())
        versionsAdapter.setDropDownViewResource(R.layout.view_row_spinner)
        getViewBinding().spSpeed.setAdapter(versionsAdapter)
        // Stored speeds 1 to 4 map to positions 0 to 3, the reverse of mapPositionToSpeed; for
        // example, speed 4 (Ultra) selects position 3.
        val selectedPosition = AppPreferences.getInstance().speed - 1
        val spinnerBackgroundCopy =
            getViewBinding().spSpeed.background.constantState
        if (spinnerBackgroundCopy != null) {
            val newBackground = spinnerBackgroundCopy.newDrawable()
            // SRC_ATOP paints textColor over the drawable's non-transparent pixels only, so the
            // background keeps its shape.
            val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                textColor,
                BlendModeCompat.SRC_ATOP
            )
            newBackground.colorFilter = colorFilter
            getViewBinding().spSpeed.setBackground(newBackground)
            getViewBinding().spSpeed.setSelection(selectedPosition)

            val listener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int, id: Long,
                    ) {
                        ifBothNonNull(parent, view) { _, _ ->
                            val speed = mapPositionToSpeed(position)

                            // The new speed is stored before loadSpeedFactor and resetState
                            // run.
                            AppPreferences.getInstance().setSpeed(speed)
                            App.app.loadSpeedFactor()
                            resetState()
                        }
                    }

                    // With nothing selected, the stored speed stays as it is and only resetState
                    // runs.
                    override fun onNothingSelected(parent: AdapterView<*>) {
                        resetState()
                    }
                }
            getViewBinding().spSpeed.setOnItemSelectedListener(listener)
        }
    }

    fun setupSpeedSeekBar() {
        getViewBinding().sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs on every change, whether from the user or from code, so progress 40 shows
                // "40%".
                getViewBinding().tvVolumePercentage.setText("$progress%")
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            // The view model receives the volume once, when the drag ends, not on each step of it.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                if (bar != null) {
                    val progress = bar.progress
                    viewModel.setVolume(progress)
                }
            }
        })
    }

    fun showLanguageDialog() {
        LanguagePickerDialog(R.style.DialogTheme_ScaleAnimation)
            .show(supportFragmentManager, "DIALOG_CHOOSE_LANGUAGE")
    }

    fun showGameLostDialog() {
        val callback = SweetAlertDialog.OnSweetClickListener {
            // The dialog the listener receives is passed on so that onDismissConfirmed can dismiss
            // it.
            onDismissConfirmed(it)
        }

        // BaseActivity keeps the dialog so that onDestroy can dismiss it.
        displayDialog(
            buildDialog(this, R.string.txt_info, getString(R.string.txt_game_state_lost),
                0, R.string.txt_continue, R.string.txt_cancel, true, callback))
    }

    override fun onDialogDismissed(tag: String?) {
        // Every dismissal reports here, whatever its tag.
        resetState()
    }

    fun onGameEvent(event: LocaleChangeWarning) {
        // Warnings of any other kind are ignored.
        if (event.kind == LocaleChangeWarning.gameInProgress()) {
            showGameLostDialog()
        }
    }

    fun refreshSpeedSlider()  {
        // Reads the stored volume, not the observed value. Setting progress below also fires
        // onProgressChanged, which writes the same label.
        val sliderValue = AppPreferences.getInstance().volume

        getViewBinding().tvVolumePercentage.text = sliderValue.toString() + "%"
        getViewBinding().sbVolume.progress = sliderValue
    }

    fun getSpeedOptions(): Array<String> {

        return arrayOf(
            getString(R.string.speed_option_slow),
            getString(R.string.speed_option_normal),
            getString(R.string.speed_option_fast),
            getString(R.string.speed_option_ultra)
        )
    }

    fun updateLanguageFlag() {
        var flagResource = 0

        val language = viewModel.localeLiveData.value?.language!!
        // A language other than en, hu, de or ro leaves flagResource at 0, so the current flag
        // image stays.
        when(language) {
            "en" -> flagResource = R.drawable.ic_england_2x
            "hu" -> flagResource = R.drawable.ic_hungary_2x
            "de" -> flagResource = R.drawable.ic_germany_2x
            "ro" -> flagResource = R.drawable.ic_romania_2x
        }

        if (0 != flagResource) {
            getViewBinding().ivLanguageFlag.setImageResource(flagResource)
        }
    }

    fun getActivity(): ActivitySettings {

        return this
    }

    /** Maps a position of the speed spinner to the stored speed level. */
    fun mapPositionToSpeed(position: Int): Int {
        // Positions follow the order of getSpeedOptions; position 2 (Fast) and any position
        // outside 0 to 3 fall to else and give 3.
        return when (position) {
            0 -> 1 // Slow
            1 -> 2 // Normal
            3 -> 4 // Ultra
            else -> 3 // Fast
        }
    }

    companion object {

        private val TAG: String = ActivitySettings::class.java.simpleName
    }
}
