/*
 * Builds a MaterialDialog that lists every UserRank in a vertical RecyclerView and records a
 * ShowRankings analytics event tagged with the caller's source. When a rank is given, it scrolls
 * the list to that rank. show wires the adapter and layout manager first, then posts scrollToRank.
 * That posts a smooth scroll delayed by a further 250 ms, giving the list time to lay out, and
 * show returns the configured dialog.
 */
package ixrezo

import android.content.Context
import android.view.LayoutInflater

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsTracker

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import app.json.jsonObjectOf as eventParams

import app.ext.addDividerDecoration

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ro.cynetor.cards.R
import ro.cynetor.cards.user.UserRank

import androidx.core.math.MathUtils

class RankingsDialog(private val context: Context, private val source: String, private val rank: UserRank?) : KoinComponent {

    /**
     * Smooth scroller used by scrollToRank; snapping to start puts the target row at the top
     * rather than at the nearest edge.
     */
    private class RankScroller(context: Context) : LinearSmoothScroller(context) {
        // Align the target item with the start of the list
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Koin resolves this on first access, which works because the class is a KoinComponent.
     */
    private val service: AnalyticsTracker by inject()

    companion object {
        private fun scrollToRank(
            rank: UserRank,
            dialog: RankingsDialog,
            view: RecyclerView,
            manager: LinearLayoutManager
        ) {
            // The target index is the ordinal minus one, clamped to the list bounds. Ordinal 0
            // gives -1, which is clamped to 0, and ordinal 3 gives index 2.
            val position = MathUtils.clamp(rank.ordinal.dec(), 0, UserRank.values().size.dec())
            val scroller = RankScroller(dialog.context)
            scroller.targetPosition = position
            view.postDelayed({ applySmoothScroll(manager, scroller) }, 250)
        }

        private fun applySmoothScroll(manager: LinearLayoutManager, scroller: RankScroller) {
            manager.startSmoothScroll(scroller)
        }
    }

    fun show(@StringRes title: Int = R.string.ranks): MaterialDialog {
        service.track("ShowRankings", eventParams("source" to source))

        val dialog = MaterialDialog(context)
        dialog.title(title)

        // Inflated with a null parent; customView attaches it to the dialog below.
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_user_ranks, null, false)
        val listView = rootView.findViewById<RecyclerView>(R.id.rv_user_rank)
        val adapter = RankAdapter(UserRank.values(), rank)
        val listManager = LinearLayoutManager(context)
        listManager.orientation = RecyclerView.VERTICAL
        listView.layoutManager = listManager
        listView.addDividerDecoration(context)
        listView.adapter = adapter

        dialog.customView(
            view = rootView,
            dialogWrapContent = false
        )

        rank?.let { listView.post { scrollToRank(it, this, listView, listManager) } }

        return dialog
    }

}
