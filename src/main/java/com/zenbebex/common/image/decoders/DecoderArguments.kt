/*
 * Holds a request code and the sizes wanted for an image and its thumbnail, plus a corner rounding
 * value; every field starts at zero.
 */
package com.zenbebex.common.image.decoders

import androidx.annotation.Keep

@Keep
data class DecoderArguments(
    val requestCode: Int = 0,
    val requiredWidth: Int = 0,
    val requiredHeight: Int = 0,
    val requestedThumbnailWidth: Int = 0,
    val requestedThumbnailHeight: Int = 0,
    val thumbnailRoundedCorners: Int = 0
)
