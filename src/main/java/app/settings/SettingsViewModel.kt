/*
 * Drives the settings screen by holding the selected locale, the stored user, the push switch and
 * the volume as LiveData. On creation it reads the game-in-progress flag from the intent, takes
 * the device locale, loads the local user in a coroutine and reads the stored volume. On confirm,
 * continueWithLocale does one of four things: it closes if nothing changed, warns during a game,
 * sends the settings when a user exists, or otherwise applies the locale locally. A successful
 * save stores the returned user and restarts through the splash screen only when the language
 * changed.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import app.util.ActionEvent
import app.util.CardHelper
import app.util.SingleLiveEvent
import app.logout.SessionManager
import app.user.UserRepository
import app.usersettings.UserSettingsRepository
import app.locale2.SupportedLocales
import app.ext.getBooleanOrDefault
import app.ext.logDebug
import app.ext.logInfo
import app.locale.isSameLocale
import auth.TokenProvider
import app.fragment.SettingsViewModel as BaseViewModel
import app.prefs.AppPreferences
import app.game.SoundManager
import app.warning.LocaleChangeWarning
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkError
import events.FailureFactory
import events.RankEvent
import events.ActionEvent as StartActivityEvent
import events.DestroyActivityEvent as FinishActivityEvent
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.network.dto.LocaleDTO
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.screens.splash.GoogleSplashScreen
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class SettingsViewModel(
    private val intent: android.content.Intent? = null,
    val localeLiveData: MutableLiveData<java.util.Locale> = MutableLiveData(),
    val userLiveData: MutableLiveData<User?> = MutableLiveData(),
    val pushNotificationLiveData: MutableLiveData<Boolean?> = MutableLiveData(false),
    val volumeLiveData: MutableLiveData<Int> = MutableLiveData(),
    private val failureFactory: FailureFactory,
    private val userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val authConfigHandler: SessionManager,
    private val tokenProvider: TokenProvider,
    private val localeFactory: SupportedLocales
) : BaseViewModel() {

    companion object {
        val tag: String = SettingsViewModel::class.java.simpleName
    }

    /**
     * Set once during initialize and read only by continueWithLocale to decide whether a locale
     * change needs the game warning.
     */
    private var isGameInProgress: Boolean = false
    val navigationEvent = SingleLiveEvent<LocaleChangeWarning>()
    val eventQueue = ActionEvent()

    /**
     * initialize runs from the constructor and assigns LiveData values directly, so the view model
     * has to be built on the main thread.
     */
    init { initialize() }

    private fun readGameInProgressFlag(intent: android.content.Intent?) {
        // A null intent, or a null result from the lookup, leaves the flag false.
        isGameInProgress = intent?.getBooleanOrDefault("KEY_IS_GAME_IN_PROGRESS") ?: false
    }

    private fun initialize() {
        log("Settings - opened")
        analytics.logEvent("SettingsScreenOpen")
        readGameInProgressFlag(intent)
        loadDeviceLocale()
        loadCurrentUser()
        volumeLiveData.value = AppPreferences.getInstance().volume
    }

    private fun loadCurrentUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            // The switch is published only after the user is set, so it starts from the stored
            // push setting, or null when there is no local user.
            withContext(Dispatchers.Main) { userLiveData.value = user; publishPushEnabled(); }
        })
    }

    fun publishPushEnabled() {
        // This overwrites any unsaved toggle with the saved value.
        pushNotificationLiveData.value = userLiveData.value?.userSettings?.isPushEnabled
    }

    fun setVolume(i: Int) {
        logDebug(tag, "updateVolume() : $i")
        val clamp = CardHelper.instance.clamp(i, 1, 100)
        // Only a changed value is written to preferences, the sound manager and the LiveData, so
        // repeated events with the same value do nothing.
        if (clamp != volumeLiveData.value) {
            val preferences = AppPreferences.getInstance()
            preferences.setVolume(clamp)
            SoundManager.instance.setVolume(clamp)
            volumeLiveData.value = clamp
        }
    }

    fun buildSendUserSettingsDTO(): SendUserSettingsDTO {
        // The !! relies on initialize having set a locale. The push value is null when no user was
        // loaded.
        val locale = localeFactory.fromSystemLocale(localeLiveData.value!!)
        val dto = LocaleDTO(locale.id, locale.languageCode, locale.countryCode)
        return SendUserSettingsDTO(dto, pushNotificationLiveData.value)
    }

    private fun applyLocaleAndRestart(language: String, country: String) {
        // The splash screen is started with a cleared back stack, and a finish event follows for
        // the current activity.
        changeLanguage(language, country, analytics)
        val event = StartActivityEvent(GoogleSplashScreen::class.java)
        event.clearBackStack = true
        startActivitySingleLiveData.value = event
        onDestroyActivityLiveData.value = FinishActivityEvent()
    }

    fun isLocaleDifferent(locale: java.util.Locale): Boolean {
        // isSameLocale, not equals, decides what counts as a different locale here.
        return !locale.isSameLocale(java.util.Locale.getDefault())
    }

    fun hasUnsavedChanges(): Boolean {
        val deviceLocale = java.util.Locale.getDefault()
        val currentPush = userLiveData.value?.userSettings?.isPushEnabled
        // A locale change is checked before push and counts on its own; for example, a device
        // locale of en_US with ro_RO selected returns true without looking at push.
        if (deviceLocale != localeLiveData.value) return true
        val selectedPush = pushNotificationLiveData.value
        // A null switch value means push is not compared, so it never counts as a change.
        if (selectedPush == null) return false
        return if (currentPush != selectedPush) { logDebug(tag, "Push setting is different"); true } else { logDebug(tag, "Push setting isn't changed"); false }
    }

    override fun onCleared() {
        super.onCleared()
        logDebug(tag, "onCleared()")
    }

    fun loadDeviceLocale() {
        localeLiveData.value = java.util.Locale.getDefault()
    }

    fun saveUserSettings() {
        showProgressDialog()
        addJob(launch {
            // Without a token nothing is sent, and the failure is reported
            val token = tokenProvider.getToken() ?: run {
                // The failure goes through showUpdateFailure so that the progress dialog shown
                // above is dismissed.
                withContext(Dispatchers.Main) { showUpdateFailure(NetworkError.ClientError(400, "Token is null or empty")) }
                return@launch
            }
            val dto = buildSendUserSettingsDTO()
            // Left carries a NetworkError and Right the updated user; both are handled on Main
            // because they touch LiveData.
            val result = userSettingsRepository.updateUserSettings(dto, token)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Either.Left -> showUpdateFailure(result.value)
                    is Either.Right -> forwardUserLoaded(result.value)
                }
            }
        })
    }

    fun continueWithLocale(checkGameInProgress: Boolean) {
        // When nothing changed, the screen closes without any network call.
        if (!hasUnsavedChanges()) { onDestroyActivityLiveData.value = FinishActivityEvent(); return }
        // Changing the language while a game runs needs a confirmation first
        if (checkGameInProgress && isGameInProgress && isLocaleDifferent(localeLiveData.value!!)) {
            navigationEvent.value = LocaleChangeWarning(LocaleChangeWarning.gameInProgress())
            return
        }
        // With a user, the locale is applied only after the server answers, in forwardUserLoaded;
        // without one, it is applied locally at once.
        if (userLiveData.value != null) { saveUserSettings(); return }
        val locale = localeLiveData.value
        // For example, selecting ro_RO with no user restarts with language "ro" and country "RO".
        if (locale != null) applyLocaleAndRestart(locale.language, locale.country)
    }

    fun flushEvents() { eventQueue.call() }

    fun selectLanguage(langCode: String, countryCode: String) {
        logDebug(tag, "Language selected: $langCode, $countryCode")
        // Locale.Builder throws IllformedLocaleException when the codes are not well-formed
        // language or region subtags.
        val newLocale = java.util.Locale.Builder().setLanguage(langCode).setRegion(countryCode).build()
        // Picking the device's own locale replaces any earlier selection with the device locale.
        localeLiveData.value = if (isLocaleDifferent(newLocale)) newLocale else java.util.Locale.getDefault()
    }

    /**
     * Always turns on the game-in-progress check; calling continueWithLocale(false) skips the
     * warning.
     */
    fun confirmLocale() { continueWithLocale(true) }

    fun showUpdateFailure(error: NetworkError) {
        logInfo(tag, "onUpdateUserSettingsFailure ${error.statusCode}, ${error.errorCode}, ${error.message}")
        dismissProgressDialog()
        val failures: Failures = failureFactory.create(error)
        // The message is the failure factory's description for this error, and the raw status code
        // is passed along as extra.
        onShowSweetDialogLiveData.value = RankEvent(title = R.string.txt_error, message = failures.description, type = 1, dismissAction = DialogDismissAction.NORMAL, extra = error.statusCode)
    }

    fun forwardUserLoaded(user: User) {
        // The previous language is read before the coroutine from the user on screen, because
        // userLiveData is never replaced with the returned user.
        val currentLanguage = userLiveData.value?.userSettings?.locale?.languageCode
        addJob(launch {
            // The returned user is persisted before the dialog closes and navigation happens on
            // Main.
            authConfigHandler.saveUserData(user)
            withContext(Dispatchers.Main) {
                dismissProgressDialog()
                val languageCode = user.userSettings.locale.languageCode
                val countryCode = user.userSettings.locale.countryCode
                // Only a changed language requires restarting the app
                if (currentLanguage != languageCode) {
                    applyLocaleAndRestart(languageCode, countryCode)
                } else {
                    onDestroyActivityLiveData.value = FinishActivityEvent()
                }
            }
        })
    }
}
