package ro.cynetor.cards.core

import app.di4.PurchaseManager
import app.prefs.AppPreferences
import app.user.UserRepository2
import ads.AdsService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import android.content.ContextWrapper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The manifest's App starts: every step of onCreate runs (Koin, keys, install time, sync). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appStartsWithKoinKeysAndInstallTime() {
        // INTERNET is granted on install on a device; RevenueCat checks it in App.onCreate.
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.app)

        val koin = GlobalContext.get()
        assertNotNull(koin.get<PurchaseManager>())
        assertNotNull(koin.get<UserRepository2>())
        assertNotNull(koin.get<AdsService>())

        val prefs = AppPreferences.getInstance()
        assertNotNull(prefs.firstAppLaunch)
        assertFalse(prefs.passwordEncKey.isNullOrEmpty())

        // the manifest's FirebaseInitProvider (Robolectric creates no providers itself) makes Crashlytics available
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ro.cynetor.cards.firebaseinitprovider")
        FirebaseCrashlytics.getInstance().setUserId("1")
    }
}
