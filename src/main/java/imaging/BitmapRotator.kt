/*
 * Converts an EXIF orientation code into a Matrix of rotations and mirrors, then redraws the
 * bitmap through it so the image shows upright. The source bitmap is recycled once the new one
 * exists.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

object BitmapRotator {
    private val TAG = BitmapRotator::class.java.simpleName

    fun applyOrientation(orientation: Int, source: Bitmap?): Bitmap? {
        if (orientation == ExifInterface.ORIENTATION_NORMAL)
            return source

        val matrix = Matrix().apply {
            // The else branch's return leaves applyOrientation itself because apply is inline, so
            // undefined or unknown codes hand back the source untouched.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> setRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> setRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> setRotate(-90f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> setScale(-1f, 1f)
                // Rotating 180 degrees and then mirroring left to right leaves a top-to-bottom
                // flip.
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> setRotate(180f).also { postScale(-1f, 1f) }
                ExifInterface.ORIENTATION_TRANSPOSE -> setRotate(90f).also { postScale(-1f, 1f) }
                ExifInterface.ORIENTATION_TRANSVERSE -> setRotate(-90f).also { postScale(-1f, 1f) }
                else -> return source // Unknown orientation — do nothing
            }
        }

        return try {
            source?.let {
                // A 90-degree turn swaps the dimensions, so a 400x300 bitmap comes back as
                // 300x400. A null source yields null.
                val rotated = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                it.recycle()
                rotated
            }
        } catch (e: OutOfMemoryError) {
            // The source has not been recycled yet at this point, so it is returned as the
            // fallback.
            e.printStackTrace()
            source
        }
    }
}
