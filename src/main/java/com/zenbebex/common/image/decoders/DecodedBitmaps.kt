/*
 * Groups a decoded bitmap, its thumbnail and a file path; each one may be null and starts as null.
 */
package com.zenbebex.common.image.decoders

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class DecodedBitmaps(
    val bitmap: Bitmap? = null,
    val thumbnail: Bitmap? = null,
    val filePath: String? = null
)
