package ro.cynetor.cards.leaderboards

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper
import ixrezo.RankingsDialog
import ro.cynetor.cards.R
import ro.cynetor.cards.leaderboards.ui.AboutLeaderboardAndStatsActivity
import ro.cynetor.cards.user.UserRank
import android.widget.TextView

/** J25 the about-leaderboard page; J17 the ranks list, numbered from the top rank down. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AboutAndRanksTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aboutPageAndRanksDialog() {
        // INTERNET is granted on install on a device; RevenueCat checks it in App.onCreate.
        shadowOf(object : android.content.ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(AboutLeaderboardAndStatsActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.leaderboard_and_stats), activity.supportActionBar!!.title)

        val dialog = RankingsDialog(activity, "test", UserRank.values()[4]).show()
        dialog.show()
        ShadowLooper.idleMainLooper()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_user_rank)!!
        assertEquals(UserRank.values().size, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(4)!!.itemView as TextView
        assertEquals("#14 - " + activity.getString(UserRank.values()[4].nameRes), row.text.toString())
    }
}
