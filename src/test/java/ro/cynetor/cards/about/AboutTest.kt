/*
 * Checks that tapping the ranks row of a Robolectric-built ActivityAbout opens a MaterialDialog.
 * The dialog's list must hold one row per UserRank value, and each row's text joins a rank number
 * with that rank's name string.
 */
package ro.cynetor.cards.about

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ro.cynetor.cards.R
import ro.cynetor.cards.about.ui.ActivityAbout
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.user.ServerSession

/** The About screen's ranks row opens the ranks list, numbered from the top rank down. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AboutTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun ranksRowShowsTheRanks() {
        ServerSession.startApp()
        val activity = Robolectric.buildActivity(ActivityAbout::class.java).setup().get()
        // Setting the last acquisition to 0 puts the throttle's interval in the past, so the tap
        // below is not dropped.
        app.util.ActionThrottle.instance.lastAcquiredMillis = 0 // clicks share one throttle
        activity.binding.llRankWrapper.performClick()
        // The dialog is shown by work posted to the main looper, so it must run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_user_rank)!!
        assertEquals(UserRank.values().size, list.adapter!!.itemCount)
        // The fifth row is expected to read #14, so labels do not count up from 1 by position.
        val row = list.findViewHolderForAdapterPosition(4)!!.itemView as TextView
        assertEquals("#14 - " + activity.getString(UserRank.values()[4].nameRes), row.text.toString())
    }
}
