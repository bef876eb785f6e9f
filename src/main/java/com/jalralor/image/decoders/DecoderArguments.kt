/*
 * Bundles a request code, target sizes, thumbnail sizes and thumbnailRoundedCorners, each
 * defaulting to zero.
 */
package com.jalralor.image.decoders

import androidx.annotation.Keep

@Keep
data class DecoderArguments(
    val requestCode: Int = 0, val requiredWidth: Int = 0, val requiredHeight: Int = 0,
    val requestedThumbnailWidth: Int = 0,
    val requestedThumbnailHeight: Int = 0, val thumbnailRoundedCorners: Int = 0
)
