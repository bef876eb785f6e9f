package app.prirafen

import app.util.CardHelper
import app.user.UserRepository
import data.scorelog.ScoreLogRepository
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.scorelog.ScoreLog
import ro.cynetor.cards.user.ServerSession

/** Signed in: the end of a match saves a ScoreLog and syncs the last 7 days with the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SignedInMatchEndTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aWonMatchIsSyncedTheUserSavedAndTheSyncedLogDeleted() {
        val registered = ServerSession.register("match@example.com")
        val logs = ServerSession.koin(ScoreLogRepository::class.java)
        val now = System.currentTimeMillis()
        val old = ScoreLog(CardHelper.generateUuid(), now - 8 * 86_400_000L, now - 8 * 86_400_000L, OpponentPlayer.JOHN, true)
        runBlocking(Dispatchers.IO) {
            logs.insert(old)
            // As GameViewModel.handleGameWinner: the log is saved, then the current user synced.
            logs.insert(ScoreLog(CardHelper.generateUuid(), now, now, OpponentPlayer.ANDREW, true))
            ServerSession.koin(OpponentSyncManager::class.java).syncCurrentUser()
        }
        val user = runBlocking(Dispatchers.IO) { ServerSession.koin(UserRepository::class.java).getLocalUser()!! }
        assertEquals(registered.wonGames + 1, user.wonGames)
        assertTrue(user.xp > registered.xp)
        // Only the match of the last 7 days was sent (and deleted); the older log stays.
        val left = runBlocking(Dispatchers.IO) { logs.loadScoreLogs(0, 100) }
        assertEquals(listOf(old.uuid), left.map { it.uuid })
    }
}
