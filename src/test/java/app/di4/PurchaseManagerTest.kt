package app.di4

import android.content.ContextWrapper
import android.os.Looper
import app.plan.data.PlanRepository
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.PurchaseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.rules.RulesActivity

/** J15 buy premium and J16 restore, with the store out of reach (the real RevenueCat SDK). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PurchaseManagerTest {
    @Before
    fun start() {
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
        RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun unreachableStoreAnswersUnpaidAndNothingIsValidated() {
        val koin = GlobalContext.get()
        runBlocking(Dispatchers.IO) {
            koin.get<PlanRepository>().cachePlans(listOf(
                Plan(2, "Premium", 499, "EUR", BillingPeriod.LIFETIME, "premium_lifetime", true, true, true)))
        }
        val manager = koin.get<PurchaseManager>()
        val activity = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        var answer: List<Any?>? = null
        manager.purchase(activity, "premium_lifetime") { state, cancelled, storeError, serverError ->
            answer = listOf(state, cancelled, storeError, serverError)
        }
        idleUntil { answer != null }
        val (state, _, storeError, serverError) = answer!!
        // Not purchased, not pending: the store's error (or no product) and no server answer.
        assertEquals(false, state == PurchaseState.PURCHASED || state == PurchaseState.PENDING)
        assertEquals(true, storeError == null || storeError is PurchasesError)
        assertNull(serverError)
        assertNull(manager.googleStoreProduct)
    }

    @Test
    fun restoreNeedsTheStoreProductFirst() {
        val manager = GlobalContext.get().get<PurchaseManager>()
        var failure: NetworkError? = null
        manager.restorePurchases("manual", { error("no restore") }, { error("no store call") }, { failure = it })
        assertEquals(400, (failure as NetworkError.ClientError).errorCode)
        assertEquals("Premium product not fetched", failure!!.message)
    }
}
