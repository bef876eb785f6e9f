package chooser

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import imagechooser.ImageChooserCallback

/**
 * Builds the "take a picture / choose from gallery" dialog. Taking a picture needs the camera
 * permission: when it is missing it is requested, and the listener hears the choice as not granted.
 */
class ImageChooserDialogBuilder {

    private var title: String? = null
    private var galleryText: String? = null
    private var cameraText: String? = null
    private var cancelText: String? = null
    private var listener: ImageChooserCallback? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setGalleryText(text: String) = apply { galleryText = text }

    fun setCameraText(text: String) = apply { cameraText = text }

    fun setCancelText(text: String) = apply { cancelText = text }

    fun setListener(listener: ImageChooserCallback) = apply { this.listener = listener }

    /**
     * Null when the activity is going away.
     */
    fun buildDialog(activity: Activity): AlertDialog.Builder? {
        if (activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(arrayOf(cameraText, galleryText)) { _, which ->
                if (which == 0) {
                    listener?.onTakePictureSelected(hasCameraPermission(activity))
                } else {
                    listener?.onChooseFromGallery()
                }
            }
    }

    private fun hasCameraPermission(activity: Activity): Boolean {
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        if (!granted) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        }
        return granted
    }

    fun release() {
        listener = null
    }

    companion object {
        const val CAMERA_REQUEST_CODE = 1003
    }
}
