/*
 * Enumerates the reasons a password check can fail: invalid, too short, or containing a space.
 */
package ro.cynetor.cards.utils

import androidx.annotation.Keep

@Keep
enum class PasswordError {
    INVALID,
    MIN_LENGTH,
    CONTAINS_SPACE
}
