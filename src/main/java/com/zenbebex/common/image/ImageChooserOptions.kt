/*
 * Names the two ways to pick an image: take a picture or choose one from the gallery.
 */
package com.zenbebex.common.image

import androidx.annotation.Keep

@Keep
enum class ImageChooserOptions {
    TAKE_PICTURE,
    CHOOSE_FROM_GALLERY,
}
