/*
 * Two image size choices; Keep stops code shrinkers from removing or renaming them.
 */
package ro.cynetor.cards.image

import androidx.annotation.Keep

@Keep
enum class ImageDimension {
    MEDIUM,
    BIG,
}
