/*
 * Stores each speed from 1 to 4 in AppPreferences, then reloads the factor on the app and collects
 * it.
 */
package app.settings

import app.prefs.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.core.App
import ro.cynetor.cards.user.ServerSession

/** The speed chosen in settings (1 slow … 4 ultra) sets the game's speed factor. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SpeedFactorTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun savedSpeedSetsTheFactor() {
        ServerSession.startApp()
        val factors = (1..4).map { speed ->
            AppPreferences.getInstance().setSpeed(speed)
            // The factor is read from preferences only when loadSpeedFactor runs, so it is called
            // after each setSpeed.
            App.app.loadSpeedFactor()
            App.app.speedFactor
        }
        // Higher speeds give smaller factors: 1 gives 1.3, 4 gives 0.25.
        assertEquals(listOf(1.3f, 1f, 0.7f, 0.25f), factors)
    }
}
