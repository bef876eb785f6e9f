/*
 * Hosts the profile editing screen, keeping its fields in sync with an EditProfileViewModel
 * through LiveData in both directions. The view model decides when the image chooser dialog opens
 * and which option was picked. The activity then starts the gallery or the camera through an
 * ImagePicker, and delivers the result to it through pictureLauncher. A decoded thumbnail from the
 * view model takes priority over the user's stored photo URL. onCreate must bind the toolbar
 * include before setupViews reads toolbarBinding, and the lazily built picker must first be
 * touched after the photo view has been laid out.
 */
package ro.cynetor.cards.user.edit

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.EditProfileBinding
import app.binding.ToolbarProgressBinding
import app.ext.applyNoControlCharsFilter
import app.ext.applyNoWhitespaceFilter
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.image.upload.ImageThumbnail
import app.count.Quantity
import app.profile.EditProfileViewModel
import rank.RankCalculator
import chooser.ImageChooserDialogBuilder
import com.jalralor.image.ImageChooserOptions
import com.jalralor.image.decoders.DecoderArguments
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import imaging.ImagePicker
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.events.ViewAvailability

class ActivityEditProfile : BaseActivity<EditProfileBinding, EditProfileViewModel>() {

    override val viewModel: EditProfileViewModel by viewModel()

    /**
     * Read once from a dimension resource and shared by the Glide rounding transform and the
     * decoder arguments, so both paths round the photo the same way.
     */
    private val cornerRadius by lazy {
        getRoundedCornerRadius()
    }

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Creating the picker reads the photo view's current width and height, so the first access has
     * to come after layout; before layout both would be 0.
     */
    private val imageChooser: ImagePicker by lazy {
        createImageDecoder()
    }

    /**
     * Registered as a field initializer because a launcher must be registered before the activity
     * reaches STARTED. Results other than RESULT_OK, such as a cancelled capture, are dropped.
     */
    private val pictureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Posting defers the first use of imageChooser until the photo view has been measured.
            requireBinding().ivPhoto.post {
                imageChooser.handleResult(result.data)
            }
        }
    }

    /**
     * Built on first use with localized texts; its listener is the view model, so gallery and
     * camera choices are reported there rather than here.
     */
    private val imageChooserDialog: ImageChooserDialogBuilder by lazy {
        createImageChooserDialog()
    }

    /**
     * Both ways of closing the dialog without a choice tell the view model, so its dialog state
     * does not stay open.
     */
    private fun onDialogCancelled(di: DialogInterface) {
        viewModel.hideImageChooser()
    }

    private fun onNegativeClicked(di: DialogInterface, i: Int) {
        viewModel.hideImageChooser()
    }

    /**
     * Non-null only between onCreate and onDestroy; all access goes through toolbarBinding.
     */
    private var includeBinding: ToolbarProgressBinding? = null

    private fun onAddPhotoClicked(view: View) {
        viewModel.onProfilePictureClicked()
    }

    private fun onCountryClicked(view:View) {
        viewModel.onSelectCountry()
    }

    private fun onLocationClicked(view: View) {
        viewModel.onSelectLocation()
    }

    /**
     * When photoUrl returns null, nothing is loaded and the photo button keeps its initial text
     * and elevation.
     */
    private fun loadProfilePicture(user: User) {
        RankCalculator.photoUrl(user, ImageDimension.BIG)?.also { url ->
            logDebug(TAG, "Loading profile picture: $url")
            // Only the Glide load is posted to run after the pending layout; the button update
            // below runs at once.
            requireBinding().ivPhoto.post {
                loadImage(url)
            }
            updatePhotoButton()
        }
    }

    private fun loadImage(url: String) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped square and
        // not on the hidden edges of the full image.
        val corners = RoundedCorners(cornerRadius)
        Glide.with(activity)
            .load(url)
            .transform(CenterCrop(),corners)
            .into(requireBinding().ivPhoto)
    }

    /**
     * Shows the thumbnail directly, bypassing Glide, and then switches the button to its
     * change-photo form just as a URL load does.
     */
    private fun showDecodedBitmap(decodedBitmap: ImageThumbnail) {
        with(requireBinding()){
            ivPhoto.setImageBitmap(decodedBitmap.thumbnail)
        }
        updatePhotoButton()
    }

    /**
     * Options are compared by identity; any option other than gallery or camera does nothing. Both
     * branches hand pictureLauncher to the picker so the result comes back to this activity.
     */
    private fun launchImageChooser(imageChooserOption: ImageChooserOptions) {
        when {
            imageChooserOption === ImageChooserOptions.CHOOSE_FROM_GALLERY -> {
                imageChooser.pickImage(activity, null, pictureLauncher)
            }
            imageChooserOption === ImageChooserOptions.TAKE_PICTURE -> {
                imageChooser.captureImage(activity, null, pictureLauncher)
            }
        }
    }

    /**
     * A null country gives empty text and the unknown-country icon. A country with no name
     * resource gives empty text but keeps its own icon.
     */
    private fun showCountry(countryEnum: CountryEnum?) {
        requireBinding().tvCountryValue.text = countryEnum?.nameStringRes?.let { getString(it) } ?: ""
        requireBinding().ivCountry.setImageResource(countryEnum?.icon ?: R.drawable.ic_country_unknown)
    }

    private fun showLocation(location: Location?) {
        requireBinding().tvLocationValue.text = location?.text
    }

    /**
     * Only a value of exactly 1 opens the dialog; 0 or any other count is ignored.
     */
    private fun handleShowDialog(onShowDialog: Quantity) {
        if (onShowDialog.value == 1) {
            showChooserDialog()
        }
    }

    private fun showChooserDialog() {
        // If buildDialog returns null, nothing is shown and alertDialog keeps its previous value.
        imageChooserDialog.buildDialog(this)?.apply {
            setOnCancelListener { di -> onDialogCancelled(di) }
            setNegativeButton(getString(R.string.txt_cancel), DialogInterface.OnClickListener { dialog, which ->
                onNegativeClicked(dialog, which)
            })
            alertDialog = show()
        }
    }

    override fun inflateBinding(): EditProfileBinding {
        return EditProfileBinding.inflate(layoutInflater)
    }

    /**
     * A save in progress disables every control and shows the progress bar. Otherwise permissions
     * decide each group: with isSaveInProgress false and hasChangeName false, the three name
     * fields are disabled while description, photo and save stay enabled according to their own
     * flags.
     */
    private fun updateAvailability(viewAvailability: ViewAvailability) {
        val nameDisabled = viewAvailability.isSaveInProgress || !viewAvailability.permission.hasChangeName
        val descriptionDisabled = viewAvailability.isSaveInProgress || !viewAvailability.permission.hasChangeDescription
        val photoDisabled = viewAvailability.isSaveInProgress || !viewAvailability.permission.hasChangeProfilePicture
        requireBinding().etFirstName.isEnabled = !nameDisabled
        requireBinding().etLastName.isEnabled = !nameDisabled
        requireBinding().etNickname.isEnabled = !nameDisabled
        requireBinding().btnAddPhoto.isEnabled = !photoDisabled
        requireBinding().etDescription.isEnabled = !descriptionDisabled
        toolbarBinding.tvSave.isEnabled = !viewAvailability.isSaveInProgress
        requireBinding().ivPhoto.isEnabled = !viewAvailability.isSaveInProgress
        requireBinding().tvCountryValue.isEnabled = !viewAvailability.isSaveInProgress
        requireBinding().tvLocationValue.isEnabled = !viewAvailability.isSaveInProgress
        toolbarBinding.progressBar.visibility = if (!viewAvailability.isSaveInProgress) View.GONE else View.VISIBLE
    }


    /**
     * Switches the button to its change-photo text and raises it above the photo once any picture
     * is shown.
     */
    private fun updatePhotoButton() {
        with(requireBinding().btnAddPhoto) {
            text = getString(R.string.change_photo)
            elevation = this@ActivityEditProfile.resources.getDimensionPixelSize(R.dimen.user_photo_elevation).toFloat()
        }
    }

    /**
     * The four text fields are bound both ways to view model LiveData. The user observer checks
     * decodedBitmap.value itself, so the order of registration does not let a stored URL overwrite
     * a freshly decoded thumbnail.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        requireBinding().etFirstName.bindTextLiveData(viewModel.firstName,this)
        requireBinding().etLastName.bindTextLiveData(viewModel.lastName,this)
        requireBinding().etNickname.bindTextLiveData(viewModel.nickName,this)
        requireBinding().etDescription.bindTextLiveData(viewModel.description,this)
        viewModel.country.observe(this) { onCountrySelected(it) }
        viewModel.location.observe(this) { onLocationSelected(it) }
        viewModel.onShowDialog.observe(this) { onShowDialogChanged(it) }
        viewModel.imageChooserOptionsSingleLiveEvent.observe(this) { it?.let(::onImageOptionSelected) }
        viewModel.user.observe(this) { onUserChanged(it) }
        viewModel.decodedBitmap.observe(this) { onBitmapDecoded(it) }
        viewModel.viewAvailability.observe(this) { onAvailabilityChanged(it) }
    }


    /**
     * Throws NullPointerException if read before onCreate binds the include or after onDestroy
     * clears it.
     */
    private val toolbarBinding: ToolbarProgressBinding
        get() {
            return includeBinding!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound from the content root because the toolbar is an included layout. This must happen
        // before setupViews, which wires tvSave through toolbarBinding.
        includeBinding = ToolbarProgressBinding.bind(requireBinding().root).apply {
            val toolbar = toolbar
            val toolbarTitle = R.string.edit_profile
            setupToolbar(toolbar,toolbarTitle)
        }
        setupViews()
        // A capture still pending when the activity was recreated is handed back once the photo
        // view is measured, before the posted result.
        savedInstanceState?.getParcelable<Uri>(KEY_CAPTURE_URI)?.let { uri ->
            requireBinding().ivPhoto.post { imageChooser.captureUri = uri }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the picker's pending capture URI, which may be null, so onCreate can restore it
        // after recreation. Reading it creates the picker if it does not exist yet.
        outState.putParcelable(KEY_CAPTURE_URI, imageChooser.captureUri)
    }

    /**
     * The reference is cleared and the dialog dismissed so no window stays attached to the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        includeBinding = null
        imageChooserDialog.release()
        alertDialog?.dismiss()
        imageChooser.release()
    }

    /**
     * Results arriving through the base class go to the view model with their request code, apart
     * from the picture launcher path.
     */
    override fun onActivityResult(result: ActivityResult, requestCode: Int) {
        super.onActivityResult(result, requestCode)
        viewModel.onActivityResult(requestCode, result.resultCode, result.data)
    }

    private fun onSaveClicked(view: View) {
        viewModel.onSubmit()
    }

    private fun setupViews() {
        // Description is multi-line with sentence capitalization. Nickname rejects whitespace, and
        // the first and last names reject control characters.
        requireBinding().etDescription.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        requireBinding().etNickname.applyNoWhitespaceFilter()
        requireBinding().etFirstName.applyNoControlCharsFilter()
        requireBinding().etLastName.applyNoControlCharsFilter()
        // All four click targets use the safe-click wrapper and only forward to the view model or
        // toolbar save.
        toolbarBinding.tvSave.setOnSafeClickListener { onSaveClicked(it) }
        requireBinding().btnAddPhoto.setOnSafeClickListener { onAddPhotoClicked(it) }
        requireBinding().tvCountryValue.setOnSafeClickListener { onCountryClicked(it) }
        requireBinding().tvLocationValue.setOnSafeClickListener { onLocationClicked(it) }
    }

    private fun onCountrySelected(ce: CountryEnum?) {
        showCountry(ce)
    }

    private fun onLocationSelected(location: Location?) {
        showLocation(location)
    }

    private fun onShowDialogChanged(showDialog: Quantity?) {
        showDialog?.also { handleShowDialog(it) }
    }

    private fun onImageOptionSelected(option: ImageChooserOptions) {
        launchImageChooser(option)
    }

    private fun onUserChanged(user: User?) {
        user?.also { onUserLoaded(it) }
    }

    private fun onUserLoaded(user: User) {
        // Only load if no fresh decoded bitmap
        if (viewModel.decodedBitmap.value == null) {
            loadProfilePicture(user)
        }
    }

    private fun onBitmapDecoded(bitmap: ImageThumbnail?) {
        bitmap?.also { showDecodedBitmap(it) }
    }

    private fun onAvailabilityChanged(viewAvailability: ViewAvailability?) {
        viewAvailability?.let { updateAvailability(it) }
    }

    private fun getRoundedCornerRadius(): Int {
        return resources.getDimensionPixelSize(R.dimen.rounded_corners_user_photo)
    }

    private fun createImageDecoder(): ImagePicker {
        // The view's size and cornerRadius are captured once, when the picker is created; later
        // layout changes are not passed to it.
        return ImagePicker(DecoderArguments(1002, 360, 360, requireBinding().ivPhoto.width, requireBinding().ivPhoto.height, cornerRadius), App.app, viewModel)
    }

    private fun createImageChooserDialog(): ImageChooserDialogBuilder {
        return ImageChooserDialogBuilder()
                .setTitle(getString(R.string.choose_an_image))
                .setGalleryText(getString(R.string.select_from_gallery))
                .setCameraText(getString(R.string.take_a_picture))
                .setListener(viewModel)
                .setCancelText(getString(R.string.txt_cancel))
    }

    /**
     * Returns this, so Glide and the picker get the activity itself rather than a lambda or inner
     * receiver.
     */
    private val activity: ActivityEditProfile
        private get() = this

    companion object {
        private val TAG = ActivityEditProfile::class.java.simpleName
        /**
         * Bundle key under which the capture URI survives recreation.
         */
        private const val KEY_CAPTURE_URI = "capture_uri"
    }
}
