/*
 * Drives a sign-up form whose email, password, country, location and terms fields live in public
 * LiveData that the screen binds to. onRegisterClicked checks the form with isFormInvalid. If a
 * check fails, showValidationErrors reports the first problem; otherwise the form becomes a
 * RegisterRequest that is sent on a coroutine, and the result is handled on the main thread. At
 * construction the view model looks up the user's approximate location and pre-fills country and
 * location, but only while the user has chosen neither. Pickers and web pages open through
 * startActivity events, and picker results come back through onActivityResult by request code.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.logout.AuthCallback
import app.logout.SessionManager
import auth.AuthDataSourceDelegate
import app.fragment.DialogViewModel
import com.squareup.moshi.Moshi
import config.AppConfig
import events.ActionEvent
import events.DialogEvent
import events.FailureFactory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.list.ListItemParser
import app.locale2.SupportedLocales
import app.location3.LocationRepository
import network.NetworkError
import app.prefs.AppPreferences
import app.di4.PurchaseManager
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.auth.repository.network.requests.RegisterRequest
import ro.cynetor.cards.auth.viewmodels.ListItemType
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.network.dto.LocaleDTO
import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.network.dto.RegionDTO
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.screens.region.country.ActivityCountryPicker
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.location.ActivityLocationPicker
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.region.userlocation.UserLocation
import ro.cynetor.cards.screens.webview.ActivityWebView
import ro.cynetor.cards.screens.webview.WebViewLink
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.utils.PasswordError
import app.location.UserLocationMapper
import app.location.UserLocationRepository
import app.ext.hasPasswordError
import app.ext.isInvalidEmail
import app.ext.logDebug
import app.ext.logInfo
import app.ext.validatePassword

/**
 * The form LiveData default to empty strings or false, while the selected country and location
 * start with no value, which every check treats as not chosen. locationLocator can default to a
 * mapper over locationRepository because a Kotlin default may use earlier parameters.
 */
class RegisterViewModel(
    private val authRepository: AuthDataSourceDelegate,
    private val failureFactory: FailureFactory,
    private val localeFactory: SupportedLocales,
    private val userLocationRepository: UserLocationRepository,
    private val locationRepository: LocationRepository,
    private val authConfigHandler: SessionManager,
    private val moshi: Moshi,
    private val locationLocator: UserLocationMapper = UserLocationMapper(locationRepository),
    private val revenueCatServiceHandler: PurchaseManager,
    val emailLiveData: MutableLiveData<String?> = MutableLiveData(""),
    val passwordLiveData: MutableLiveData<String?> = MutableLiveData(""),
    val countryLiveData: MutableLiveData<String> = MutableLiveData(""),
    val locationLiveData: MutableLiveData<String> = MutableLiveData(""),
    val tosAndPPLiveData: MutableLiveData<Boolean?> = MutableLiveData(false),
    val registerInProgressLiveData: MutableLiveData<Boolean> = MutableLiveData(false),
    val selectedCountryLiveData: MutableLiveData<Country> = MutableLiveData(),
    val selectedLocationLiveData: MutableLiveData<Location> = MutableLiveData()
) : DialogViewModel(), AuthCallback {

    init {
        logDebug(TAG, "init()")
        // The location lookup starts as soon as the view model exists; applyUserLocation drops its
        // result if the user has already chosen anything.
        fetchUserLocation()
    }

    companion object {
        val TAG: String = RegisterViewModel::class.java.simpleName
    }

    /**
     * Reports only the first failing check, in the same order isFormInvalid tests them: email,
     * password, country, location, terms. Each branch returns after one message, so the user fixes
     * one problem at a time. If every check passes, nothing is shown.
     */
    private fun showValidationErrors() {

        if (isInvalidEmail(emailLiveData.value)) {
            showToast(R.string.invalid_email)
            return
        }
        val passwordError = validatePassword(passwordLiveData.value)

        if (passwordError != null) {

            // Only the minimum-length message takes a format argument; every other password error
            // passes null.
            var formatArg: Int? = null
            val messageRes = when (passwordError) {
                PasswordError.MIN_LENGTH -> {
                    // minimum password length shown in the message
                    formatArg = 6
                    R.string.password_min_length
                }
                PasswordError.CONTAINS_SPACE -> R.string.password_cant_contain_space

                else -> R.string.invalid_password
            }
            showToast(messageRes, formatArg)
            return
        }

        if (selectedCountryLiveData.value == null) {
            showToast(R.string.you_must_select_a_country)
            return
        }

        if (selectedLocationLiveData.value == null) {
            showToast(R.string.you_must_select_a_location)
            return
        }

        // Comparing with != true makes both false and null block submission, and this case gets a
        // dialog rather than a toast.
        if (tosAndPPLiveData.value != true) {
            showSweetDialog(
                R.string.txt_info,
                R.string.you_must_agree_to_terms,
                0,
                DialogDismissAction.NORMAL,
                null
            )
            return
        }
    }

    /**
     * Returns true as soon as any check fails. It uses hasPasswordError where showValidationErrors
     * uses validatePassword. onRegisterClicked relies on the two agreeing, because a case flagged
     * here but not there would leave the click with no message at all.
     */
    private fun isFormInvalid(): Boolean {
        val hasValidationErrors =
            isInvalidEmail(emailLiveData.value) ||
                    hasPasswordError(passwordLiveData.value)
        if (hasValidationErrors) {
            return true
        }

        if (selectedCountryLiveData.value == null) {
            return true
        }

        if (selectedLocationLiveData.value == null) {
            return true
        }

        if (tosAndPPLiveData.value != true) {
            return true
        }

        return false
    }

    /**
     * Maps the device default locale through SupportedLocales to the id, language code and country
     * code sent in the registration settings.
     */
    fun buildLocaleDTO(): LocaleDTO {
        val locale = localeFactory.fromSystemLocale(Locale.getDefault())
        return LocaleDTO(locale.id, locale.languageCode, locale.countryCode)
    }

    /**
     * Reads the stored win and loss counts against one opponent id. The !! throws
     * NullPointerException for an id with no OpponentPlayer; the callers here pass only 3, 2 and
     * 1.
     */
    fun buildOpponentResult(playerId: Int): OpponentResultDTO {

        val winCount =
            AppPreferences.getInstance().getWinCountAgainst(playerId)
        val looseCount =
            AppPreferences.getInstance().getLooseCountAgainst(playerId)
        val opponent = OpponentPlayer.fromId(playerId)!!

        return OpponentResultDTO(
            winCount,
            looseCount,
            opponent
        )
    }

    /**
     * Returns null rather than an empty list when the migration flag is off, so the request then
     * carries no results. When the flag is on, the list holds three entries in id order 3, 2, 1.
     */
    fun buildOpponentResults(): List<OpponentResultDTO>? {

        if (!AppPreferences.getInstance().isMigratingTo2Dot5) {
            return null
        }

        val results = mutableListOf<OpponentResultDTO>()
        // ids of the AI opponents
        listOf(3, 2, 1).forEach { value ->
            val result = buildOpponentResult(value)
            results.add(result)
        }

        return results
    }

    fun buildRegisterRequest(): RegisterRequest? {
        // The email is lowercased with the default locale and then trimmed; the password is sent
        // exactly as typed.
        val email = emailLiveData.value?.lowercase(Locale.getDefault())?.trim()
        val password = passwordLiveData.value
        val location =
            selectedLocationLiveData.value?.let { location ->
                RegionDTO(
                    location.id,
                    location.text ?: ""
                )
            }

        // The locale and settings are built even when the request turns out null, which is
        // harmless because they are simply discarded.
        val locale = buildLocaleDTO()

        val settings = SendUserSettingsDTO(locale)

        // Only null fields yield a null request. An empty email would still pass this test, so the
        // validation in onRegisterClicked is what keeps blank input out.
        return if (
            email != null &&
            password != null &&
            location != null
        ) {
            val opponentResults = buildOpponentResults()
            RegisterRequest(
                email,
                password,
                "android",
                57,
                location,
                settings,
                opponentResults
            )
        } else {
            null
        }
    }

    /**
     * Runs after a successful registration. Turning the migration flag off makes
     * buildOpponentResults return null afterwards, so the stored counts for ids 3, 2 and 1 are
     * sent at most once.
     */
    fun resetPlayerSettings() {

        AppPreferences.getInstance().setMigratingTo2Dot5(false)
        listOf(3, 2, 1).forEach { id ->
            AppPreferences.getInstance().removeMatchCounts(id)
        }
    }

    /**
     * The password is captured before the coroutine starts and handed to the session manager
     * together with the returned user. A null request returns silently without showing progress.
     */
    fun submitRegistration() {
        val registerRequest = buildRegisterRequest()
        val registeredPassword = passwordLiveData.value

        if (registerRequest == null) {
            return
        } else {
            // Cleared in onLoginError, so the progress state ends on every failure path.
            registerInProgressLiveData.value = true
            // Set before the request is sent, so any AuthCallback notification from the session
            // manager for this request reaches this view model.
            authConfigHandler.listener = this

            addJob(
                launch {
                    val registerResult = authRepository.register(registerRequest)
                    // LiveData setValue must run on the main thread, so the result is switched to
                    // Dispatchers.Main before it is handled.
                    withContext(Dispatchers.Main) {
                        when (registerResult) {
                            is Either.Left -> onLoginError(registerResult.value)
                            is Either.Right -> authConfigHandler.onUserReceived(
                                registerResult.value,
                                registeredPassword
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * A failed lookup is only logged. A successful lookup whose value is null changes nothing.
     */
    fun fetchUserLocation() {
        addJob(
            launch {
                val locationResult = userLocationRepository.fetchLocation()
                withContext(Dispatchers.Main) {
                    when (locationResult) {
                        is Either.Left -> logLocationError(locationResult.value)
                        is Either.Right -> locationResult.value?.let { applyUserLocation(it) }
                    }
                }
            }
        )
    }

    /**
     * Passes the current country id, if any, so the picker can mark it; with no selection the
     * bundle is null. Request code 1000 must match onActivityResult.
     */
    fun openCountryPicker() {
        val bundle = selectedCountryLiveData.value?.let { country ->
            bundleOf("KEY_SELECTED_ITEM_ID" to country.id)
        }

        startActivity.value = ActionEvent(
            ActivityCountryPicker::class.java,
            bundle,
            1000
        )
    }

    fun onRegisterClicked() {
        if (isFormInvalid()) {
            showValidationErrors()
        } else {
            submitRegistration()
        }
    }

    /**
     * A location list depends on the country, so the picker receives the country id under KEY_DATA
     * and, when one is chosen, the current location id.
     */
    fun openLocationPicker() {

        val selectedCountry = selectedCountryLiveData.value

        if (selectedCountry == null) {
            showToast(R.string.pick_a_country_first)
            return
        }

        val extras = bundleOf("KEY_DATA" to selectedCountry.id)
        val selectedLocation = selectedLocationLiveData.value
        if (selectedLocation != null) {
            extras.putInt("KEY_SELECTED_ITEM_ID", selectedLocation.id)
        }

        startActivity.value = ActionEvent(
            ActivityLocationPicker::class.java,
            extras,
            1001
        )
    }

    /**
     * A newly parsed country replaces the selection and clears the location, because the old
     * location belonged to the previous country.
     */
    fun handleCountryResult(resultCode: Int, data: Intent?) {
        (ListItemParser.parseListItem(
            moshi,
            this,
            ListItemType.COUNTRY,
            resultCode,
            data
        ) as Country?)?.let { country ->
            selectedCountryLiveData.value = country
            selectedLocationLiveData.value = null
        }
    }

    fun handleLocationResult(resultCode: Int, data: Intent?) {
        (ListItemParser.parseListItem(
            moshi,
            this,
            ListItemType.LOCATION,
            resultCode,
            data
        ) as Location?)?.let { location ->
            selectedLocationLiveData.value = location
        }
    }

    /**
     * Both legal links do nothing unless AppConfig reports that the left menu is shown.
     */
    fun openPrivacyPolicy() {
        if (!AppConfig.getInstance().isShowLeftMenu()) {
            return
        }
        openWebView(WebViewLink.PRIVACY)
    }

    fun openTerms() {
        if (!AppConfig.getInstance().isShowLeftMenu()) {
            return
        }
        openWebView(WebViewLink.TERMS)
    }

    /**
     * Passes the link name under KEY_WEB_VIEW and no request code, so no result comes back through
     * onActivityResult.
     */
    fun openWebView(webViewLink: WebViewLink) {
        val bundle = bundleOf(
            "KEY_WEB_VIEW" to WebViewLink.nameOf(webViewLink)
        )

        startActivity.value = ActionEvent(
            ActivityWebView::class.java,
            bundle
        )
    }

    /**
     * Order on success: sign in to purchases and sync, log the Register event, clear the migration
     * data, open the profile screen in edit mode, then post RESULT_OK for the current screen.
     */
    override fun onLoginSuccess(user: User) {
        logDebug(
            TAG,
            "onLoginSuccess ! $user"
        )
        revenueCatServiceHandler.loginAndSync(user)
        analytics.logEvent("Register")

        resetPlayerSettings()
        val bundle = bundleOf(
            "KEY_OPEN_EDIT_PROFILE" to true
        )
        startActivity.value = ActionEvent(
            ActivityMyProfile::class.java,
            bundle
        )

        activityResult.value = DialogEvent(null, Activity.RESULT_OK, true)
    }

    override fun onLoginError(failure: NetworkError) {
        registerInProgressLiveData.value = false
        // An unsupported API version gets the dedicated version dialog instead of the generic
        // error dialog. Every other failure shows the description from FailureFactory together
        // with its status code.
        if (failure.statusCode == Failures.VERSION_NOT_SUPPORTED.code) {
            triggerApiVersionDialog()
            return
        }
        showSweetDialog(
            R.string.txt_error,
            failureFactory.create(failure).description,
            1,
            DialogDismissAction.NORMAL,
            failure.statusCode
        )
    }

    /**
     * Any existing choice of country or location stops auto-fill. The country name must be
     * non-empty and must map to a Country. The city is looked up only if it is non-empty too, so a
     * known country with an empty city sets just the country.
     */
    fun applyUserLocation(location: UserLocation) {

        logDebug(
            TAG,
            "Success retrieve user location ${location.country} - ${location.city}"
        )

        if (selectedCountryLiveData.value != null || selectedLocationLiveData.value != null) {
            return
        }

        location.country?.takeIf { it.isNotEmpty() } ?: return
        val country = locationLocator.toCountry(location) ?: return
        selectedCountryLiveData.value = country

        val city = location.city?.takeIf { it.isNotEmpty() } ?: return
        // The later guard compares the country by identity, so the result applies only while this
        // exact Country object is still the one selected.
        addJob(
            launch {
                val selectedLocation = locationLocator.fetchLocation(country.id, city)
                withContext(Dispatchers.Main) {
                    // Checked again after the background lookup, because the user may have picked
                    // a location or another country while it ran. A manual choice is never overwritten.
                    if (selectedCountryLiveData.value === country && selectedLocationLiveData.value == null) {
                        selectedLocationLiveData.value = selectedLocation
                    }
                }
            }
        )
    }

    /**
     * Only an info log is written; the form stays empty and the user picks manually.
     */
    fun logLocationError(error: NetworkError) {
        logInfo(
            TAG,
            "Unable to retrieve user location, error: ${error.message}"
        )
    }

    /**
     * Codes 1000 and 1001 match openCountryPicker and openLocationPicker; any other request code
     * is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request codes of the country and location pickers
        when (requestCode) {
            1000 -> handleCountryResult(resultCode, data)
            1001 -> handleLocationResult(resultCode, data)
        }
    }

    /**
     * After the base cleanup, closes the session manager that submitRegistration registered this
     * view model with.
     */
    override fun onCleared() {
        super.onCleared()
        authConfigHandler.close()
    }
}
