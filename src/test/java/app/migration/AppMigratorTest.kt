/*
 * Runs AppMigrator against real SharedPreferences on a plain Robolectric Application, with the
 * consent store seeded before each test. The last stored version decides the path. None stamps 57
 * only. 20 runs both upgrade steps, which set the 2.5 flags and clear consent. 53 stamps 57 and
 * keeps consent.
 */
package app.migration

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.prefs.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A fresh install only stamps the version; an upgrade runs the steps its old version needs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppMigratorTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("Cruce", Context.MODE_PRIVATE)
    private val consent = app.getSharedPreferences("consent_component", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // AppPreferences must be bound to the application before the tests read or set values
        // through it.
        AppPreferences.instance.initPreferences(app)
        // A consent entry is seeded so each test can tell whether migration removed it; commit
        // writes it at once.
        consent.edit().putInt("KEY_CONSENT_STATUS", 1).commit()
    }

    @Test
    fun freshInstallStampsVersionOnly() {
        // No stored version counts as a fresh install.
        AppMigrator(app).migrateIfNeeded()
        assertEquals(57, AppPreferences.instance.lastVersionRun)
        assertFalse(prefs.contains("KEY_MIGRATING_TO_2_dot_5"))
        assertTrue(consent.contains("KEY_CONSENT_STATUS"))
    }

    @Test
    fun upgradeFromBefore25RunsBothSteps() {
        AppPreferences.instance.setLastVersionRun(20)
        AppMigrator(app).migrateIfNeeded()
        assertEquals(57, AppPreferences.instance.lastVersionRun)
        assertTrue(AppPreferences.instance.isMigratingTo2Dot5)
        assertFalse(AppPreferences.instance.isShowLeftMenu)
        assertFalse(consent.contains("KEY_CONSENT_STATUS"))
        // The upgrade also writes a fixed first-launch time.
        assertEquals(1682888400000L, AppPreferences.instance.firstAppLaunch)
    }

    @Test
    fun upgradeFrom53KeepsConsent() {
        AppPreferences.instance.setLastVersionRun(53)
        AppMigrator(app).migrateIfNeeded()
        assertEquals(57, AppPreferences.instance.lastVersionRun)
        assertFalse(prefs.contains("KEY_MIGRATING_TO_2_dot_5"))
        assertTrue(consent.contains("KEY_CONSENT_STATUS"))
    }
}
