package imagechooser

/**
 * The two choices of the image chooser dialog.
 */
interface ImageChooserCallback {
    fun onTakePictureSelected(cameraPermissionGranted: Boolean)

    fun onChooseFromGallery()
}
