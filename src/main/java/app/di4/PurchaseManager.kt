/*
 * Wraps the RevenueCat Purchases SDK so the app can buy, restore and sync its default-plan
 * subscription and then have the app's own server validate it. A purchase or restore moves from
 * SDK callbacks through handleTransaction and subscribe, or through restoreWithCallbacks, into a
 * PurchaseRepository call. That call's Either result goes to handleEither, which saves the
 * returned User and posts its plan on EventBus. Repository and token reads run on the IO-backed
 * scope, while SDK calls and most caller callbacks are switched to the main thread. The SDK must
 * be configured through sync or configureSdk before anything touches Purchases.sharedInstance, and
 * restorePurchases needs the product that fetchProducts caches in googleStoreProduct. A
 * LogoutEvent on EventBus resets the SDK identity and re-arms the one-time purchase sync.
 */
package app.di4

import auth.TokenProvider
import account.isPremiumUser
import android.app.Activity
import android.app.Application
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.PurchaseState
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import app.ext.findEntry
import app.ext.logException
import app.ext.logWithType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutEvent
import app.logout.SessionManager
import app.di6.LogSources
import network.NetworkError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import purchase.PurchaseRepository
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.purchase.PurchaseRequest
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either
import timer.DelayedRunnable
import app.user.UserRepository
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope over Dispatchers.IO, so bare launch calls run on IO.
 * preferenceRepository defaults to the AppPreferences singleton, so callers may omit it.
 */
class PurchaseManager(
    private val application: Application,
    private val planRepository: PlanRepository,
    private val tokenProvider: TokenProvider,
    private val userRepository: UserRepository,
    private val authConfigHandler: SessionManager,
    private val purchaseRepository: PurchaseRepository,
    private val preferenceRepository: AppPreferences = AppPreferences.getInstance()
) : CoroutineScope {

    /**
     * Store product of the default plan, set only by fetchProducts when a product with the plan's
     * googleId is found, and read by restorePurchases to match entitlements. Once it is set,
     * fetchProducts returns early, so it is not reloaded within this instance.
     */
    var googleStoreProduct: GoogleStoreProduct? = null
        private set

    /**
     * No Job is attached here, so coroutines started from this class or from
     * CoroutineScope(coroutineContext) are not tied to one shared Job that could cancel them
     * together.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    // Restores the purchase on the server after a delay, once a pending purchase got updated
    private val retryReceipt = object : DelayedRunnable(30000L) {
        // Runs 30000 ms after schedule(). It stops quietly when there is no local user, no token,
        // or an empty token. It asks the server to restore only when the local user is not already
        // premium, so a purchase the server has already validated is not sent again.
        override fun run() {
            logWithType(this, LogSources.billingSource, "RevenueCat delay started")
            // run() is not a suspend function, so a coroutine is launched to call the suspend
            // user, token and restore methods.
            CoroutineScope(this@PurchaseManager.coroutineContext).launch {
                val user = userRepository.getLocalUser() ?: return@launch
                val token = tokenProvider.getToken() ?: return@launch
                if (token.isEmpty()) {
                    return@launch
                }

                if (!user.isPremiumUser()) {
                    restoreWithCallbacks(
                        "delayed",
                        token,
                        onSuccess = { logWithType(this, LogSources.billingSource, "RevenueCat delay success") },
                        onError = { exception ->
                            logWithType(this, LogSources.billingSource, "RevenueCat delay failure > $exception")
                        }
                    )
                }
            }
        }
    }

    init {
        // Registration is what lets onEvent receive LogoutEvent. It happens on construction, so
        // each instance that is built receives the event and runs logout.
        EventBus.getDefault().register(this)
    }

    /**
     * Configures the shared Purchases instance without an app user id, which gives an anonymous
     * identity; logInUser later switches it to the local user id. sync guards this call with
     * isConfigured.
     */
    fun configureSdk() {
        val configuration = PurchasesConfiguration.Builder(application, "YOUR_REVENUECAT_API_KEY").build()
        Purchases.configure(configuration)
    }

    /**
     * Starts the SDK session at app start: configures RevenueCat once per process.
     */
    fun sync() {
        if (!Purchases.isConfigured) {
            configureSdk()
        }
    }

    /**
     * Refreshes the local user's purchases, customer info and products (see loginAndSync). Premium
     * comes only from the server's answer to a validated purchase or restore.
     */
    fun refresh() = loginAndSync()

    /**
     * Makes the SDK's appUserID match the given user, or the locally stored user when null, and
     * then calls onSuccess on the main thread. onSuccess runs in every outcome: no user id, id
     * already current, login error or login success. If login fails, loginAndSync therefore
     * continues under the previous identity.
     */
    private fun logInUser(user: User?, onSuccess: () -> Unit) {
        val purchases = Purchases.sharedInstance
        CoroutineScope(coroutineContext).launch {
            val currentUser = user ?: userRepository.getLocalUser()
            // The id is turned into a String because the SDK keeps appUserID as a String;
            // restorePurchases parses it back with toInt to compare.
            val userId = currentUser?.id?.toString()
            val userEmail = currentUser?.email
            withContext(Dispatchers.Main) {
                logWithType(
                    this,
                    LogSources.billingSource,
                    "revenuecat log in > ${purchases.appUserID} - $userId"
                )
                // Example: with local user 42 and appUserID "42", logIn is skipped. With an
                // anonymous appUserID, the ids differ, so logIn switches the SDK to "42".
                if (userId.isNullOrEmpty() || userId == purchases.appUserID) {
                    onSuccess()
                } else {
                    purchases.logIn(userId, object : LogInCallback {
                        override fun onError(error: PurchasesError) {
                            logWithType(this, LogSources.billingSource, "revenuecat login error: $error")
                            onSuccess()
                        }

                        override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
                            logWithType(
                                this,
                                LogSources.billingSource,
                                "revenuecat login success > $customerInfo, created: $created"
                            )
                            // The email is set only after a successful switch, so it is attached
                            // to the user that was just logged in.
                            purchases.setEmail(userEmail)
                            onSuccess()
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs after login, in this order: syncPurchases while the preference flag is set, then
     * fetchCustomerInfo, then fetchProducts. Of these, only fetchProducts changes state in this
     * class; fetchCustomerInfo just logs.
     */
    fun loginAndSync(user: User? = null) {
        logInUser(user) {
            if (preferenceRepository.isShouldSyncPurchases()) {
                syncPurchases()
            }
            fetchCustomerInfo()
            fetchProducts()
        }
    }

    /**
     * Reached only through LogoutEvent. Setting the sync flag means the next loginAndSync pushes
     * store purchases again for whichever user logs in. The pending-purchase listener is removed
     * so it cannot schedule a delayed restore after the identity is reset.
     */
    private fun logout() {
        logWithType(this, LogSources.billingSource, "Logging out")
        preferenceRepository.setShouldSyncPurchases(true)
        Purchases.sharedInstance.removeUpdatedCustomerInfoListener()
        Purchases.sharedInstance.logOut(object : ReceiveCustomerInfoCallback {
            override fun onError(error: PurchasesError) {
                logWithType(this, LogSources.billingSource, "Logout failed: $error")
            }

            override fun onReceived(customerInfo: CustomerInfo) {
                logWithType(this, LogSources.billingSource, "Logout success")
            }
        })
    }

    private fun postPlanEvent(plan: Plan) {
        // Plan objects are posted directly as EventBus events, which is how Plan subscribers learn
        // about a validated subscription.
        EventBus.getDefault().post(plan)
    }

    /**
     * Loads the default plan's store product once. After the product list arrives, the default
     * plan is read again on IO, and a plan without googleId stops the flow. The match is stored on
     * Main. If no product in the list has that id, nothing is cached and the next call tries
     * again.
     */
    fun fetchProducts() {
        if (googleStoreProduct != null) {
            return
        }
        loadPlanProduct(success = { list ->
            logWithType(this, LogSources.billingSource, "obtain products > success > size: ${list.size}")
            CoroutineScope(coroutineContext).launch {
                val plan = planRepository.getDefaultPlan() ?: return@launch
                val productId = plan.googleId ?: return@launch
                withContext(Dispatchers.Main) {
                    val match = list.firstOrNull { it.id == productId }
                    if (match != null) {
                        googleStoreProduct = match as GoogleStoreProduct
                    } else {
                        logWithType(this, LogSources.billingSource, "obtain products > not found")
                    }
                }
            }
        }, failure = {
            logWithType(this, LogSources.billingSource, "obtain products > error: $it")
        })
    }

    /**
     * Shared by fetchProducts and purchase. It reads the default plan on IO, then asks the SDK on
     * Main for the products of the single id plan.googleId. With no default plan, failure receives
     * a locally built StoreProblemError and the SDK is not called.
     */
    private fun loadPlanProduct(
        success: (List<StoreProduct>) -> Unit,
        failure: (PurchasesError) -> Unit
    ) {
        CoroutineScope(coroutineContext).launch {
            val plan = planRepository.getDefaultPlan()
            withContext(Dispatchers.Main) {
                if (plan != null) {
                    Purchases.sharedInstance.getProducts(
                        listOf(plan.googleId),
                        object : GetStoreProductsCallback {
                            override fun onError(error: PurchasesError) {
                                failure.invoke(error)
                            }

                            override fun onReceived(storeProducts: List<StoreProduct>) {
                                success.invoke(storeProducts)
                            }
                        }
                    )
                } else {
                    failure.invoke(PurchasesError(PurchasesErrorCode.StoreProblemError, "Local premium product not fetched"))
                }
            }
        }
    }

    private fun fetchCustomerInfo() {
        // FETCH_CURRENT asks the SDK for current customer info instead of its cache. The result is
        // only logged; premium status is not derived from it here.
        Purchases.sharedInstance.getCustomerInfo(
            CacheFetchPolicy.FETCH_CURRENT,
            object : ReceiveCustomerInfoCallback {
                override fun onError(error: PurchasesError) {
                    logWithType(this, LogSources.billingSource, "customer info > error > $error")
                }

                override fun onReceived(customerInfo: CustomerInfo) {
                    logWithType(this, LogSources.billingSource, "customer info > $customerInfo")
                }
            }
        )
    }

    /**
     * Called only for a Right result from the server. It saves the returned user through
     * SessionManager on IO before switching to Main to post the user's subscription plan and call
     * onSuccess, so listeners run after the save has finished.
     */
    private fun validateUser(user: User, onSuccess: () -> Unit) {
        launch {
            authConfigHandler.saveUserData(user)
            withContext(Dispatchers.Main) {
                logWithType(
                    this,
                    LogSources.billingSource,
                    "purchase successfully validated! Is user premium: ${user.isPremiumUser()}"
                )
                postPlanEvent(user.userSettings.subscription.plan)
                onSuccess()
            }
        }
    }

    /**
     * Callback arguments are positional: state, userCancelled, SDK error, server error. Success
     * gives (state, null, null, null), and a server rejection adds the NetworkError. An SDK error
     * gives (null, cancelled, error, null). A product that is missing or failed to load gives all
     * nulls, the same signal for both cases.
     */
    fun purchase(
        activity: Activity,
        productId: String,
        callback: (PurchaseState?, Boolean?, PurchasesError?, NetworkError?) -> Unit
    ) {
        logWithType(this, LogSources.billingSource, "Attempt purchase > $productId")
        // Products are loaded again here instead of using googleStoreProduct. productId must equal
        // the id of a product in that list, which is requested only for the default plan's
        // googleId.
        loadPlanProduct(success = { list ->
            logWithType(this, LogSources.billingSource, "purchase list > success, size: ${list.size}")
            val product = list.firstOrNull { it.id == productId }
            if (product != null) {
                Purchases.sharedInstance.purchase(
                    PurchaseParams.Builder(activity, product).build(),
                    object : PurchaseCallback {
                        override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
                            val orderId = storeTransaction.orderId
                            val receiptData = storeTransaction.originalJson
                            logWithType(
                                this,
                                LogSources.billingSource,
                                "purchase > success > orderId: $orderId, customerInfo: $customerInfo\n\nStore transaction: $receiptData"
                            )
                            // A pending payment arms the listener. When the SDK later reports
                            // updated customer info, retryReceipt asks the server to restore after
                            // 30 s. The transaction is still sent to the server right away with
                            // state 2.
                            if (storeTransaction.purchaseState == PurchaseState.PENDING) {
                                registerPendingListener()
                            }
                            // handleTransaction is a suspend function, so it is launched on IO.
                            // Its callbacks reach the caller on Main through handleEither or the
                            // early-exit branches.
                            CoroutineScope(this@PurchaseManager.coroutineContext).launch {
                                handleTransaction(
                                    storeTransaction,
                                    { callback.invoke(storeTransaction.purchaseState, null, null, null) },
                                    { error -> callback.invoke(storeTransaction.purchaseState, null, null, error) }
                                )
                            }
                        }

                        override fun onError(
                            error: PurchasesError,
                            userCancelled: Boolean
                        ) {
                            logWithType(
                                this,
                                LogSources.billingSource,
                                "purchase > error > cancelled: $userCancelled, error: $error"
                            )
                            // PaymentPendingError means the payment may still complete later, so
                            // the same listener is armed even though the caller is told about an
                            // error.
                            if (error.code == PurchasesErrorCode.PaymentPendingError) {
                                registerPendingListener()
                            }
                            callback.invoke(null, userCancelled, error, null)
                        }
                    }
                )
            } else {
                logWithType(this, LogSources.billingSource, "purchase > error > product not found: $productId")
                callback.invoke(null, null, null, null)
            }
        }, failure = {
            logWithType(this, LogSources.billingSource, "purchase list > error: $it")
            callback.invoke(null, null, null, null)
        })
    }

    /**
     * Replaces any listener already set. The listener removes itself on the first update, so each
     * registration schedules at most one delayed restore.
     */
    private fun registerPendingListener() {
        logWithType(this, LogSources.billingSource, "RevenueCat > register for pending purchase")
        Purchases.sharedInstance.updatedCustomerInfoListener = (object : UpdatedCustomerInfoListener {
            override fun onReceived(customerInfo: CustomerInfo) {
                logWithType(this, LogSources.billingSource, "Revenuecat updated customer info > $customerInfo")
                Purchases.sharedInstance.removeUpdatedCustomerInfoListener()
                retryReceipt.schedule()
            }
        })
    }

    /**
     * Asks the server to restore with the session token. source only appears in the log to tell
     * callers apart, for example "delayed" from retryReceipt.
     */
    private suspend fun restoreWithCallbacks(
        source: String,
        token: String,
        onSuccess: () -> Unit,
        onError: (NetworkError) -> Unit
    ) {
        logWithType(this, LogSources.billingSource, "Requesting restore purchase > $source")
        val result = purchaseRepository.restorePurchase(token)
        handleEither(result, onSuccess, onError)
    }

    /**
     * Restore requires, in order: a cached googleStoreProduct, a local user, a non-empty token,
     * and an SDK appUserID equal to the local user id. Each failed check reports a 400 ClientError
     * through onFailure; only SDK restore errors go to onError. After the SDK restore, the server
     * is called only if an active entitlement comes from the premium product.
     */
    fun restorePurchases(
        debugSource: String,
        onSuccess: () -> Unit,
        onError: (PurchasesError) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        logWithType(this, LogSources.billingSource, "Restore purchase attempt")
        val premiumProduct = this.googleStoreProduct
        if (premiumProduct == null) {
            logWithType(this, LogSources.billingSource, "Premium product not available")
            onFailure.invoke(NetworkError.ClientError(400, "Premium product not fetched"))
            return
        }
        CoroutineScope(coroutineContext).launch {
            val user = userRepository.getLocalUser()
            val token = tokenProvider.getToken().orEmpty()
            withContext(Dispatchers.Main) {
                if (user == null) {
                    logWithType(this, LogSources.billingSource, "User is not auth")
                    onFailure.invoke(NetworkError.ClientError(400, "User not auth"))
                    return@withContext
                }
                if (token.isEmpty()) {
                    logWithType(this, LogSources.billingSource, "Token is null or empty")
                    onFailure.invoke(NetworkError.ClientError(400, "Token is null or empty"))
                    return@withContext
                }
                // A non-numeric appUserID, such as an anonymous id, makes toInt throw; the
                // exception is logged and treated as a mismatch. For example, "42" with local id
                // 42 passes, and "42" with local id 7 fails.
                val intUserId = try {
                    Purchases.sharedInstance.appUserID.toInt()
                } catch (exception: Exception) {
                    logException(TAG, exception)
                    null
                }
                val localUserId = user.id
                if (intUserId == null || intUserId != localUserId) {
                    logWithType(
                        this,
                        LogSources.billingSource,
                        "App user id is diff, Purchases id: $intUserId, local: $localUserId"
                    )
                    onFailure.invoke(NetworkError.ClientError(400, "App user id is diff"))
                } else {
                    Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
                        override fun onError(error: PurchasesError) {
                            logWithType(this, LogSources.billingSource, "Restore purchase error: $error")
                            onError.invoke(error)
                        }

                        override fun onReceived(customerInfo: CustomerInfo) {
                            logWithType(this, LogSources.billingSource, "Restore purchase success > $customerInfo")
                            // Entitlement keys are ignored. A match needs an active entitlement
                            // whose productIdentifier equals the cached product's productId.
                            val activeEntitlement = customerInfo.entitlements.active.findEntry { key, entitlementInfo ->
                                entitlementInfo.productIdentifier == premiumProduct.productId
                            }
                            if (activeEntitlement != null) {
                                logWithType(this, LogSources.billingSource, "Active entitlement found")
                                // The SDK callback is not a coroutine, so a new one is launched.
                                // Server errors from restoreWithCallbacks reach the caller through
                                // onFailure.
                                CoroutineScope(this@PurchaseManager.coroutineContext).launch {
                                    restoreWithCallbacks(debugSource, token, onSuccess, onFailure)
                                }
                            } else {
                                logWithType(this, LogSources.billingSource, "Active entitlement not found")
                                onFailure.invoke(NetworkError.ClientError(400, "Active entitlement not found"))
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds the server request from the transaction fields plus the local user id. A null user or
     * token is reported on Main as a 400 ClientError. An empty token is passed on here, whereas
     * both restore paths reject it.
     */
    private suspend fun subscribe(
        orderId: String,
        productId: String,
        purchaseTime: Long,
        purchaseState: Int,
        purchaseToken: String,
        autoRenewing: Boolean,
        signature: String,
        onSuccess: () -> Unit,
        onError: (NetworkError) -> Unit
    ) {
        val user = userRepository.getLocalUser()
        val token = tokenProvider.getToken()
        if (user == null || token == null) {
            withContext(Dispatchers.Main) {
                onError.invoke(NetworkError.ClientError(400, "Data missing, user: ${user?.id} - $token"))
            }
            return
        }
        val request = PurchaseRequest(
            user.id,
            orderId,
            productId,
            purchaseTime,
            purchaseState,
            purchaseToken,
            autoRenewing,
            signature
        )
        sendPurchase(request, token, onSuccess, onError)
    }

    private suspend fun handleTransaction(
        storeTransaction: StoreTransaction,
        onSuccess: () -> Unit,
        onError: (NetworkError) -> Unit
    ) {
        // Maps the SDK state to the integer the server request carries: PURCHASED 1, PENDING 2,
        // UNSPECIFIED_STATE 0.
        val purchaseState = when (storeTransaction.purchaseState) {
            PurchaseState.PURCHASED -> 1
            PurchaseState.PENDING -> 2
            PurchaseState.UNSPECIFIED_STATE -> 0
        }
        // StoreTransaction may carry a null orderId or signature. Either one missing stops the
        // flow with a 400 error before any network call.
        val orderId = storeTransaction.orderId
        if (orderId == null) {
            withContext(Dispatchers.Main) { onError.invoke(NetworkError.ClientError(400, "Order id missing")) }
            return
        }
        val signature = storeTransaction.signature
        if (signature == null) {
            withContext(Dispatchers.Main) { onError.invoke(NetworkError.ClientError(400, "Signature is missing")) }
            return
        }
        // Only the first product id of the transaction is sent. isAutoRenewing is compared with
        // true so that a null value is sent as false.
        subscribe(
            orderId,
            storeTransaction.productIds.first(),
            storeTransaction.purchaseTime,
            purchaseState,
            storeTransaction.purchaseToken,
            storeTransaction.isAutoRenewing == true,
            signature,
            onSuccess,
            onError
        )
    }

    /**
     * Pushes existing store purchases to the SDK. The flag is cleared only on success, so after an
     * error it stays set and the next loginAndSync tries again.
     */
    private fun syncPurchases() {
        logWithType(this, LogSources.billingSource, "Attempt sync purchases")
        Purchases.sharedInstance.syncPurchases(object : SyncPurchasesCallback {
            override fun onSuccess(customerInfo: CustomerInfo) {
                logWithType(this, LogSources.billingSource, "syncPurchases > success > $customerInfo")
                preferenceRepository.setShouldSyncPurchases(false)
            }

            override fun onError(error: PurchasesError) {
                logWithType(this, LogSources.billingSource, "syncPurchases > error > $error")
            }
        })
    }

    private suspend fun sendPurchase(
        request: PurchaseRequest,
        token: String,
        onSuccess: () -> Unit,
        onError: (NetworkError) -> Unit
    ) {
        logWithType(this, LogSources.billingSource, "Sending purchase to server: $request")
        // The server answers with an Either; handleEither sends it down the same success or error
        // path that restore uses.
        val result = purchaseRepository.validatePurchase(request, token)
        handleEither(result, onSuccess, onError)
    }

    /**
     * Right carries the updated User from the server and goes through validateUser. Left is cast
     * to NetworkError and reported. Both branches run on Main, so the outcome of these server
     * calls reaches the caller on the main thread.
     */
    private suspend fun handleEither(
        result: Either<Any, User>,
        onSuccess: () -> Unit,
        onError: (NetworkError) -> Unit
    ) {
        withContext(Dispatchers.Main) {
            when (result) {
                is Either.Left -> reportValidationError(result.value as NetworkError, onError)
                is Either.Right -> validateUser(result.value, onSuccess)
            }
        }
    }

    private fun reportValidationError(error: NetworkError, onError: (NetworkError) -> Unit) {
        // errorCode is logged as the http status and statusCode as the response code, before the
        // caller's onError is called.
        logWithType(
            this,
            LogSources.billingSource,
            "There was an error validating the purchase, http status: ${error.errorCode} | response code: ${error.statusCode} | message: ${error.message}"
        )
        onError.invoke(error)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLogout: LogoutEvent) {
        logout()
    }

    companion object {
        /**
         * Used only by logException when parsing appUserID in restorePurchases.
         */
        private val TAG = PurchaseManager::class.java.simpleName
    }
}
