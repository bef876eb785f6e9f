package image.decoder

import android.graphics.Bitmap

/**
 * Receives a decoded picture: the bitmap, its thumbnail and the cached JPEG's path.
 */
interface DecodeCallback {
    fun onImageDecoded(bitmap: Bitmap?, thumbnail: Bitmap?, filePath: String?)
}
