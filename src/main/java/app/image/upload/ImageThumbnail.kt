/*
 * Pairs a thumbnail bitmap with a file path string.
 */
package app.image.upload

import android.graphics.Bitmap

class ImageThumbnail(val thumbnail: Bitmap, val filePath: String) {
}
