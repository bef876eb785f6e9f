/*
 * Two-value direction enum; Keep stops code shrinking from removing or renaming it.
 */
package ro.cynetor.cards.views

import androidx.annotation.Keep

@Keep
private enum class Direction {
    UP,
    DOWN
}
