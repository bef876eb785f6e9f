package app.profile2

import app.credentials.CredentialsStore
import app.leaderboard.LeaderboardCacheEntry
import app.melbera.LeaderboardCache
import app.user.UserRepository2
import auth.TokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.user.ServerSession

/** J14: log out asks first, then clears the user, token, stored password and leaderboard caches, and closes. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LogoutTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun logoutClearsTheAccountAndTheCaches() {
        ServerSession.register("out@example.com")
        val general = ServerSession.koin(LeaderboardCacheEntry::class.java).apply { setPosition(3); setTotal(40) }
        val hot = ServerSession.koin(LeaderboardCache::class.java).apply { cachePosition(Period.DAY, 2) }
        val vm = ServerSession.koin(PlanAccountViewModel::class.java)
        ServerSession.idleUntil { vm.userLiveData.value != null }

        vm.showPremiumDialog()
        assertEquals(1, vm.onShowDialog.value!!.type)
        vm.dismissDialogAndLogout()
        ServerSession.idleUntil { vm.activityResult.value != null }

        assertTrue(vm.activityResult.value!!.finish)
        assertNull(vm.onShowDialog.value)
        runBlocking(Dispatchers.IO) { assertNull(ServerSession.koin(UserRepository2::class.java).getLocalUser()) }
        assertNull(ServerSession.koin(TokenProvider::class.java).getToken())
        assertNull(ServerSession.koin(CredentialsStore::class.java).getPassword())
        assertNull(general.getRecentPosition())
        assertNull(general.getRecentTotal())
        assertNull(hot.getCachedPosition(Period.DAY))
    }
}
