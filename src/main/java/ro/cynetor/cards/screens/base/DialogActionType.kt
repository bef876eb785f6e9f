/*
 * The two outcomes a dialog action can report: confirmed or cancelled.
 */
package ro.cynetor.cards.screens.base

import androidx.annotation.Keep

@Keep
enum class DialogActionType {
    CONFIRMED,
    CANCELLED
}
