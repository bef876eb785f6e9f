/*
 * Holds a bitmap, a thumbnail and a file path, each null by default.
 */
package com.jalralor.image.decoders

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class DecodedBitmaps(val bitmap: Bitmap? = null, val thumbnail: Bitmap? = null, val filePath: String? = null)
