/*
 * Reports whether camera2's CameraManager lists any camera id. The manager is fetched once, at
 * construction.
 */
package imaging

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraManager

class CameraAvailability(private val application: Application) {
    private var cameraManager: CameraManager? = null
    init {
        cameraManager = application.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    fun hasCamera(): Boolean {
        try {
            // A null manager or id list gives false, and so does any exception thrown while
            // listing.
            return cameraManager?.cameraIdList?.isEmpty()?.not() ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
