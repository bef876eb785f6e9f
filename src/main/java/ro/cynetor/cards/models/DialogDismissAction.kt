/*
 * Two values, NORMAL and FINISH, for what dismissing a dialog does.
 */
package ro.cynetor.cards.models

import androidx.annotation.Keep

@Keep
enum class DialogDismissAction {
    NORMAL, FINISH
}
