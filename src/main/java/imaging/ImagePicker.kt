/*
 * Starts a gallery pick or a camera capture through the caller's ActivityResultLauncher, then
 * decodes the returned image uri with UriDecodeTask, which reports to the DecodeCallback. The
 * caller registers the launcher and passes the result Intent to handleResult. For a capture, the
 * camera writes into a temp file exposed through a FileProvider, and captureUri remembers that
 * file. At most one decode task is live at a time. After release, new tasks get a weak reference
 * to a null callback.
 */
package imaging

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.jalralor.image.decoders.DecoderArguments
import image.decoder.DecodeCallback
import image.decoder.UriDecodeTask
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class ImagePicker(private val decoderArguments: DecoderArguments,
                  private val application: Application,
                  private var callback: DecodeCallback?)  {
    private var decoder: UriDecodeTask? = null
    /**
     * Set by createCaptureIntent, or by the activity after it is recreated; handleResult falls
     * back to it when the result carries no data uri.
     */
    var captureUri: Uri? = null

    /**
     * Returns null when creating the temp file throws IOException. Otherwise the returned intent
     * tells the camera to write into that file through the "<package>.fileprovider" authority.
     */
    fun createCaptureIntent(activity: Activity): Intent?  {
        var file: File? = null
           try {
               file = createImageFile(activity)
           } catch (e: IOException) {
               e.printStackTrace()
           }
       return if (file != null) {
           val photoURI: Uri =
               FileProvider.getUriForFile(
                   activity,
                   application.packageName + ".fileprovider",
                   file
               )
           // Stored so that handleResult can decode the captured file when the camera's result
           // carries no data uri.
           captureUri = photoURI
           Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
               putExtra(MediaStore.EXTRA_OUTPUT, photoURI)}
       } else null
   }

    fun createImageFile(activity: Activity): File {
        // Each call creates a new, uniquely named empty file, because createTempFile puts random
        // characters between the prefix and the suffix.
        return File.createTempFile("JPEG_temp_", ".jpg", activity.externalCacheDir)
    }

   fun release() {
       decoder?.dispose()
       callback = null
   }

   fun handleResult(data: Intent?) {
       // A uri in the result, as a gallery pick returns, wins, and the return skips the capture
       // fallback. If neither uri exists, nothing is decoded.
       data?.data?.let { uri ->
           decode(uri)
           return
       }
       captureUri?.let { uri ->
           decode(uri)
       }
   }

    fun decode(uri: Uri) {
        // Each decode disposes and replaces the previous task; the task holds the
        // callback weakly, and after release that callback is null.
        decoder?.dispose()
        decoder = UriDecodeTask(decoderArguments, application, WeakReference(callback))
        decoder?.loadUri(uri)
    }

   /**
    * At least one of activity or fragment is required, otherwise this throws. A capture needs a
    * host activity and a created temp file; without either, the intent is null and nothing
    * launches.
    */
   fun launch(activity: Activity?, fragment: Fragment?, fromGallery: Boolean, resultLauncher: ActivityResultLauncher<Intent>) {
       if(activity != null || fragment != null) {
           // Cleared first so that a later result without data cannot decode a file left over from
           // an earlier capture.
           captureUri = null
           var intent = if(fromGallery)
               Intent(
                   Intent.ACTION_PICK,
                   MediaStore.Images.Media.EXTERNAL_CONTENT_URI
               )
           else {
               (activity ?: fragment?.activity)?.let { act ->
                   createCaptureIntent(act)
               }
           }
           val grantUri = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
           intent?.addFlags(grantUri)
           intent?.let {
               // Launch failures, such as no app handling the intent, are printed and swallowed.
               try {
                   if(activity != null)
                       resultLauncher.launch(it)
                   else if(fragment != null)
                       resultLauncher.launch(it)
               } catch (e: Exception) {
                   e.printStackTrace()
               }

           }
       } else {
           throw IllegalArgumentException("Both activity and/or fragment are null")
       }
   }


    fun pickImage(activity: Activity?, fragment: Fragment?, resultLauncher: ActivityResultLauncher<Intent>) {
        launch(activity, fragment, true, resultLauncher)
    }

    fun captureImage(activity: Activity?, fragment: Fragment?, resultLauncher: ActivityResultLauncher<Intent>) {
        launch(activity, fragment, false, resultLauncher)
    }
}
