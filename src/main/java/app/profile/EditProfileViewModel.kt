/*
 * Backs a profile editing screen. It loads the local user into editable LiveData fields and lets
 * the user pick a country, then a location, through picker activities told apart by request codes.
 * A new picture can come from the image chooser and decoder callbacks. On submit it checks the
 * selections, then either sends the edit request or first uploads the decoded picture, stores the
 * returned URL on the local user and sends the edit afterwards. Repository work runs in jobs
 * registered with addJob, and results switch to Dispatchers.Main before any LiveData is written.
 */
package app.profile

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import com.jalralor.image.ImageChooserOptions
import com.squareup.moshi.Moshi
import app.count.Quantity
import image.decoder.DecodeCallback
import events.ActionEvent
import events.FailureFactory
import events.RankEvent
import events.ActionEvent as StartActivityEvent
import events.DialogEvent
import app.ext.collapseWhitespace
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.logInfo
import app.ext.removeWhitespace
import app.melbera.LeaderboardCache
import app.image.upload.createImagePart
import app.image.upload.ImageThumbnail
import imagechooser.ImageChooserCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.leaderboard.LeaderboardCacheEntry
import app.ui.list.ListItemParser
import app.util.SingleLiveEvent
import network.NetworkError
import app.user.UserRepository
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.viewmodels.ListItemType
import ro.cynetor.cards.network.dto.RegionDTO
import ro.cynetor.cards.screens.region.country.ActivityCountryPicker
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.screens.region.location.ActivityLocationPicker
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.EditUserRequest
import ro.cynetor.cards.user.edit.UploadProfilePictureRequest
import ro.cynetor.cards.user.edit.events.ViewAvailability
import ro.cynetor.cards.utils.Either
import app.logout.SessionManager
import auth.TokenProvider

class EditProfileViewModel(
  private val userRepository: UserRepository,
  private val failureFactory: FailureFactory,
  private val tokenProvider: TokenProvider,
  private val authConfigHandler: SessionManager,
  private val cachedGeneralLeaderboard: LeaderboardCacheEntry,
  private val cachedHotLeaderboard: LeaderboardCache,
  private val moshi: Moshi,
  val firstName: MutableLiveData<String?> = MutableLiveData(),
  val lastName: MutableLiveData<String?> = MutableLiveData(),
  val nickName: MutableLiveData<String?> = MutableLiveData(),
  val description: MutableLiveData<String?> = MutableLiveData(),
  val country: MutableLiveData<CountryEnum?> = MutableLiveData(),
  val location: MutableLiveData<Location?> = MutableLiveData(),
  val onShowDialog: MutableLiveData<Quantity?> = MutableLiveData(),
  val imageChooserOptionsSingleLiveEvent: SingleLiveEvent<ImageChooserOptions?> = SingleLiveEvent(),
  val user: MutableLiveData<User?> = MutableLiveData(),
  val decodedBitmap: MutableLiveData<ImageThumbnail?> = MutableLiveData(),
  val viewAvailability: MutableLiveData<ViewAvailability?> = MutableLiveData(),
  private var currentLocation: Location? = null,
) : DialogViewModel(), ImageChooserCallback, DecodeCallback {

  /**
   * Set to true when an upload or edit starts. Only onUserEditedError sets it back to false, so
   * after a failure the save can be tried again.
   */
  private var isSubmitting: Boolean = false

  init {
    // Loading starts when the view model is created, so the fields fill in without a call from the
    // view.
    loadUser()
  }

  private fun loadUser() {
    addJob(launch {
      val loadedUser = userRepository.getLocalUser()
      // setUser writes LiveData, so it runs on the main dispatcher.
      withContext(Dispatchers.Main) { setUser(loadedUser) }
    })
  }

  private fun onLocationChanged(oldLocation: Location, newLocation: Location) {
    // Only the ids are compared: a location with the same id but other changed fields leaves both
    // leaderboard caches in place.
    if (oldLocation.id != newLocation.id) {
      clearLeaderboardCaches()
    }
  }

  private fun setUser(user: User?) {
    this.user.value = user
    // Keeps the location as it was at load time, so onUserEditedSuccess can compare it with the
    // location the server returns.
    currentLocation = user?.location
    updateFieldsFromUser()
    updateAvailability()
  }

  fun submitUserEdit() {
    // Without a token nothing is sent, and the failure is reported
    if (tokenProvider.getToken() == null) return onUserEditedError(NetworkError.ClientError(400, "Token is null or empty"))
    // The flag is set before updateAvailability so that viewAvailability reports the save as in
    // progress while the request runs.
    isSubmitting = true
    updateAvailability()

    addJob(launch {
      // The request builder uses non-null assertions on location, token and user. The token check
      // above and hasMissingSelection in onSubmit come before it on that path.
      val editUserRequest = buildEditUserRequest()
      val result = userRepository.editUser(editUserRequest)

      withContext(Dispatchers.Main) {
        when (result) {
          is Either.Left -> onEditUploadError(result.value)
          is Either.Right -> onUserEditedSuccess(result.value)
        }
      }
    })
  }

  fun updateAvailability() {
    // With no loaded user, viewAvailability keeps its previous value.
    user.value?.let { user ->
      this.viewAvailability.value = ViewAvailability(
        isSaveInProgress = isSubmitting,
        permission = user.userSettings.permission
      )
    }
  }

  // 1000: country picker, 1001: location picker
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any other request code is ignored.
    if (requestCode == 1000) {
      onCountryPicked(resultCode, data)
    } else if (requestCode == 1001) {
      onLocationPicked(resultCode, data)
    }
  }

  fun onSelectCountry() {
    launchCountryPicker()
  }

  fun onCountryPicked(resultCode: Int, data: Intent?) {
    val pickedCountry = ListItemParser.parseListItem(moshi, this, ListItemType.COUNTRY, resultCode, data)
    // A null parse result leaves the country and the location unchanged.
    if (pickedCountry != null) {
      country.value = CountryEnum.fromId(pickedCountry.id)
      // Clearing the location makes hasMissingSelection block submission until a location is
      // picked for the new country.
      location.value = null
    }
  }

  fun finishWithDirtyResult() {
    val dataBundle = bundleOf("KEY_IS_DIRTY" to true)
    // -1 equals Activity.RESULT_OK, and KEY_IS_DIRTY tells the caller that the profile was saved.
    activityResult.value = DialogEvent(dataBundle, -1, true)
  }

  fun onSelectLocation() {
    launchLocationPicker()
  }

  fun onLocationPicked(resultCode: Int, data: Intent?) {
    val pickedLocation = ListItemParser.parseListItem(moshi, this, ListItemType.LOCATION, resultCode, data) as Location?
    if (pickedLocation != null) {
      location.value = pickedLocation
    }
  }

  fun handleEditFailure(error: NetworkError) {
    onUserEditedError(error)
  }

  fun onProfilePictureUploadSuccess(url: String) {
    logDebug(TAG, "onProfilePictureUploadSuccess | $url")
    // The upload only returns a URL. The edit request is sent after this URL has been stored on
    // the local user.
    saveProfilePictureUrl(url)
  }

  fun onUserEditedSuccess(user: User) {
    logDebug(TAG, "onUserEdited success $user")

    analytics.logEvent("EditUser")

    // Runs only when both the stored and the returned locations are non-null. A user who had no
    // location at load time never clears the caches here.
    ifBothNonNull(currentLocation, user.location) { oldLocation, newLocation ->
      onLocationChanged(oldLocation, newLocation)
    }

    // Saving the user data ends by finishing the screen with the dirty result.
    saveLocalUser(user)
  }

  fun onUserEditedError(error: NetworkError) {
    logInfo(TAG, "onUserEditedError $error")

    isSubmitting = false
    updateAvailability()

    val failure = failureFactory.create(error)
    // Carries the failure description and the error's status code as extra. A locally rejected
    // missing token shows up here as 400.
    val writeEvent = RankEvent(
      R.string.txt_error,
      failure.description,
      1,
      extra = error.statusCode
    )
    showSweetDialog.value = writeEvent
  }

  fun onSubmit() {
    // Selections are checked first. With a decoded picture, the chain is uploadProfilePicture,
    // onProfilePictureUploadSuccess, saveProfilePictureUrl and then submitUserEdit. Without a
    // picture, the edit is sent directly.
    if (hasMissingSelection()) {
      showSelectionErrors()
      return
    }

    if (!hasProfilePicture()) {
      submitUserEdit()
      return
    }

    uploadProfilePicture()
  }

  fun onProfilePictureClicked() {
    showImageChooser()
  }

  fun onEditUploadError(error: NetworkError) {
    onUserEditedError(error)
  }

  fun launchCountryPicker() {
    val countryId = country.value?.id
    // When a country is already chosen, its id is passed as an Int under KEY_SELECTED_ITEM_ID, so
    // the picker can preselect it.
    val bundle = if (countryId != null) bundleOf("KEY_SELECTED_ITEM_ID" to countryId.toInt()) else null
    startActivity.value = StartActivityEvent(
      ActivityCountryPicker::class.java,
      bundle,
      1000
    )
  }

  fun launchLocationPicker() {
    val selectedCountry = country.value
    // A country is needed before a location can be picked. Without one, a toast is shown and no
    // picker starts.
    if (selectedCountry == null) {
      showToast(R.string.pick_a_country_first)
      return
    }

    val locationId = location.value?.id
    // The chosen country id goes under KEY_DATA, and the current location id, if any, goes under
    // KEY_SELECTED_ITEM_ID.
    val bundle = bundleOf("KEY_DATA" to selectedCountry.id)

    if (locationId != null) {
      bundle.putInt("KEY_SELECTED_ITEM_ID", locationId.toInt())
    }

    startActivity.value = StartActivityEvent(
      ActivityLocationPicker::class.java,
      bundle,
      1001
    )
  }

  fun updateFieldsFromUser() {
    val user = this.user.value
    firstName.value = user?.firstName
    lastName.value = user?.lastName
    nickName.value = user?.nickname
    description.value = user?.description
    location.value = user?.location
    // The country is always taken from the location's countryId, so a user with no location also
    // ends up with no country.
    syncCountryFromLocation()
  }

  fun showImageChooser() {
    // A non-null value shows the chooser, and hideImageChooser hides it again by writing null.
    onShowDialog.value = Quantity(1)
  }

  fun saveProfilePictureUrl(url: String) {
    addJob(launch {
      // If no user is loaded, the job ends without saving anything or sending the edit.
      val loadedUser = this@EditProfileViewModel.user.value ?: return@launch
      val userWithNewImage = loadedUser.copy(profilePicture = url)

      logDebug(TAG, "Saving new user: $userWithNewImage")

      userRepository.updateLocalUser(userWithNewImage)
      // The edit is sent only after the new picture URL has been written to the local user.
      withContext(Dispatchers.Main) { submitUserEdit() }
    })
  }

  fun saveLocalUser(user: User) {
    addJob(launch {
      authConfigHandler.saveUserData(user)

      logDebug(TAG, "Local user updated")

      withContext(Dispatchers.Main) { finishWithDirtyResult() }
    })
  }

  fun uploadProfilePicture() {
    // If the token or the decoded file path is missing, it returns without setting isSubmitting or
    // showing any message.
    val request = buildUploadRequest() ?: return
    isSubmitting = true
    updateAvailability()

    addJob(launch {
      val result = userRepository.uploadProfilePicture(request)
      withContext(Dispatchers.Main) {
        when (result) {
          is Either.Left -> handleEditFailure(result.value)
          is Either.Right -> onProfilePictureUploadSuccess(result.value)
        }
      }
    })
  }

  override fun onTakePictureSelected(cameraPermissionGranted: Boolean) {
    hideImageChooser()
    // The chooser is hidden in both cases. When camera permission is denied, no option event is
    // sent.
    if (!cameraPermissionGranted) {
      return
    }
    imageChooserOptionsSingleLiveEvent.value = ImageChooserOptions.TAKE_PICTURE
  }

  override fun onChooseFromGallery() {
    hideImageChooser()
    imageChooserOptionsSingleLiveEvent.value = ImageChooserOptions.CHOOSE_FROM_GALLERY
  }

  fun buildEditUserRequest(): EditUserRequest {
    val validRegion = location.value!!
    val regionId = validRegion.id
    // Only the region id matters in the request. The name field is left empty.
    val region = RegionDTO(regionId, "")
    val safeUserToken = tokenProvider.getToken()!!
    // First name, last name and description go through collapseWhitespace, while the nickname goes
    // through removeWhitespace.
    val userFirstName = this.firstName.value?.collapseWhitespace()
    val userLastName = this.lastName.value?.collapseWhitespace()
    val userNickname = this.nickName.value?.removeWhitespace()
    val userDescription = this.description.value?.collapseWhitespace()
    // Relies on hasMissingSelection having rejected a null user before submitting.
    val userId = user.value!!.id
    val request = EditUserRequest(
      token = safeUserToken,
      id = userId,
      firstName = userFirstName,
      lastName = userLastName,
      nickName = userNickname,
      description = userDescription,
      regionDTO = region
    )
    return request
  }

  fun buildUploadRequest(): UploadProfilePictureRequest? {
    val safeUserToken = tokenProvider.getToken() ?: return null
    val safeFilePath = decodedBitmap.value?.filePath ?: return null
    // The file is sent as a multipart part named "file".
    val part = File(safeFilePath).createImagePart("file")
    return UploadProfilePictureRequest(
      token = safeUserToken,
      file = part
    )
  }

  override fun onImageDecoded(bitmap: Bitmap?, thumbnail: Bitmap?, filePath: String?) {
    logDebug(TAG, "On image decoded | $filePath")
    // All three values must be non-null and the path non-empty. Otherwise the previously decoded
    // picture is kept. Only the thumbnail and the path are stored, not the full bitmap.
    if (bitmap != null && thumbnail != null && filePath != null && !TextUtils.isEmpty(filePath)) {
      decodedBitmap.value = ImageThumbnail(
        thumbnail = thumbnail,
        filePath = filePath
      )
    }
  }

  fun hideImageChooser() {
    onShowDialog.value = null
  }

  fun showSelectionErrors() {
    // The country is checked first, so at most one toast is shown per submit attempt.
    if (country.value == null) {
      showToast(R.string.you_must_select_a_country)
      return
    }

    if (location.value == null) {
      showToast(R.string.you_must_select_a_location)
    }
  }

  fun clearLeaderboardCaches() {
    cachedGeneralLeaderboard.clear()
    cachedHotLeaderboard.clear()
  }

  fun hasMissingSelection(): Boolean {
    return when {
      // A missing user counts as a missing selection. This keeps buildEditUserRequest's user
      // assertion from being reached with null.
      user.value == null -> true
      country.value == null -> true
      location.value == null -> true
      else -> false
    }
  }

  fun hasProfilePicture(): Boolean {
    // Only a newly decoded picture counts, not the picture the user already has.
    return decodedBitmap.value != null
  }

  fun syncCountryFromLocation() {
    // A null location or a null countryId sets the country to null.
    country.value = location.value?.countryId?.let { countryId -> CountryEnum.fromId(countryId) }
  }

  companion object {

    private val TAG = EditProfileViewModel::class.java.simpleName
  }
}
