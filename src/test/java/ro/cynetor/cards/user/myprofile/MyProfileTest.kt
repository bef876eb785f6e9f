package ro.cynetor.cards.user.myprofile

import android.view.View
import android.widget.TextView
import app.leaderboard.LeaderboardCacheEntry
import app.profile.EditProfileViewModel
import app.user.UserRepository2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.user.ServerSession

/** J10 my profile with the cached leaderboard position, J11 its statistics tab, J12 editing (checks, error 10). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheUserTheCachedPositionAndTheStatistics() {
        val user = ServerSession.register("profile@example.com")
        ServerSession.koin(LeaderboardCacheEntry::class.java).setPosition(4)
        val activity = Robolectric.buildActivity(ActivityMyProfile::class.java).setup().visible().get()
        ServerSession.idleUntil { activity.binding.tvUserLeaderboard.visibility == View.VISIBLE && activity.findViewById<View>(R.id.tv_win_percentage) != null }

        assertEquals(user.email, activity.binding.tvUserEmail.text.toString())
        assertEquals(activity.getString(R.string.leaderboard_position, 4L), activity.binding.tvUserLeaderboard.text.toString())
        ServerSession.idleUntil { activity.findViewById<TextView>(R.id.tv_win_percentage)!!.text.toString() == activity.getString(R.string.your_win_percentage, 0) }
        assertEquals("-", activity.findViewById<TextView>(R.id.tv_nickname_value)!!.text.toString())
    }

    @Test
    fun editSavesOnTheServerAndLocallyAndChecksItsInput() {
        ServerSession.register("taken@example.com")
        val first = ServerSession.koin(EditProfileViewModel::class.java)
        ServerSession.idleUntil { first.user.value != null }
        first.nickName.value = "Taken  Nick"
        first.onSubmit()
        ServerSession.idleUntil { first.activityResult.value != null }
        assertTrue(first.activityResult.value!!.finish)
        runBlocking(Dispatchers.IO) {
            assertEquals("TakenNick", ServerSession.koin(UserRepository2::class.java).getLocalUser()!!.nickname)
        }

        ServerSession.register("second@example.com")
        val vm = ServerSession.koin(EditProfileViewModel::class.java)
        ServerSession.idleUntil { vm.user.value != null }
        vm.location.value = null
        vm.onSubmit()
        assertEquals(R.string.you_must_select_a_location, vm.showToast.value!!.message)
        vm.country.value = null
        vm.onSelectLocation()
        assertEquals(R.string.pick_a_country_first, vm.showToast.value!!.message)

        vm.updateFieldsFromUser()
        vm.nickName.value = "takennick"
        vm.onSubmit()
        ServerSession.idleUntil { vm.showSweetDialog.value != null }
        assertEquals(R.string.this_nick_name_is_occupied_by_others, vm.showSweetDialog.value!!.message)
    }
}
