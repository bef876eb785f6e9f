package events

import androidx.annotation.StringRes
import ro.cynetor.cards.models.DialogDismissAction

/**
 * A sweet-alert dialog to show: title, message, its [type] (SweetAlertDialog type: 1 error,
 * 2 success), what dismissing it does, and optional button texts.
 */
class RankEvent(
    @StringRes val title: Int,
    @StringRes val message: Int? = null,
    val type: Int = 1,
    val dismissAction: DialogDismissAction = DialogDismissAction.NORMAL,
    val extra: Any? = null,
    @StringRes val confirmText: Int? = null,
    @StringRes val cancelText: Int? = null,
)
