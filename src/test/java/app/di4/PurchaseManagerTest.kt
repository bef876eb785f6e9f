/*
 * Drives PurchaseManager, taken from the global Koin container that ServerSession.startApp builds,
 * on Robolectric while no premium product has been fetched from the store. The purchase test waits
 * for its four-value callback by idling. The restore test reads its failure right after the call,
 * so it needs restorePurchases to report before returning.
 */
package app.di4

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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.rules.RulesActivity
import ro.cynetor.cards.user.ServerSession

/** Buy premium and restore through the real RevenueCat SDK, with nothing to buy from the store. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PurchaseManagerTest {
    @Before
    fun start() {
        ServerSession.startApp()
    }

    /**
     * Stopping Koin lets the next test's startApp start a new global container.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun purchaseWithoutStoreProductAnswersUnpaidAndNothingIsValidated() {
        // No plan table yet, so no product to ask the store for: the unpaid answer, no server call.
        val manager = GlobalContext.get().get<PurchaseManager>()
        val activity = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        // Kept as a list so that an answer of four nulls differs from no answer at all, which is
        // what idleUntil waits past.
        var answer: List<Any?>? = null
        manager.purchase(activity, "premium_lifetime") { state, cancelled, storeError, serverError ->
            answer = listOf(state, cancelled, storeError, serverError)
        }
        ServerSession.idleUntil { answer != null }
        assertEquals(listOf(null, null, null, null), answer)
        assertNull(manager.googleStoreProduct)
    }

    @Test
    fun restoreNeedsTheStoreProductFirst() {
        val manager = GlobalContext.get().get<PurchaseManager>()
        var failure: NetworkError? = null
        // The restore and store-call lambdas both throw, so reaching either one fails the test.
        manager.restorePurchases("manual", { error("no restore") }, { error("no store call") }, { failure = it })
        assertEquals(400, (failure as NetworkError.ClientError).errorCode)
        assertEquals("Premium product not fetched", failure!!.message)
    }
}
