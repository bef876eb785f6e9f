/*
 * Event pairing an integer dialog kind, whose known codes 1 to 3 the companion exposes read-only,
 * with an optional untyped payload list.
 */
package ro.cynetor.cards.players.profile.events

import androidx.annotation.Keep

@Keep
data class OnShowDialog(
    val type: Int,
    val data: List<Any>? = null,
) {
    companion object {
        private val SHOW_RANK = 1
        private val REPORT_USER = 2
        private val REPORT_USER_TEXT_BOX = 3

        val showRank get() = SHOW_RANK
        val reportUser get() = REPORT_USER
        val reportUserTextBox get() = REPORT_USER_TEXT_BOX
    }
}
