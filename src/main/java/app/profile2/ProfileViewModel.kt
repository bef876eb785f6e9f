/*
 * Backs the user's own profile screen. On creation it loads the locally stored user, then the
 * default plan and the user's general leaderboard position, and publishes the results through
 * LiveData on the main thread. Purchase and restore flows go to the purchase manager with
 * callbacks. Each callback clears the progress dialog, logs an analytics result, and then reloads
 * the user or raises a dialog through onShowDialog. Edit-profile navigation uses request code
 * 1004, and intent extras can open the editor straight away.
 */
package app.profile2

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.event.AlertEvent
import ro.cynetor.cards.players.profile.events.OnShowDialog as DialogEvent
import app.di4.PurchaseManager
import events.ActionEvent
import events.DialogEvent as ResultEvent
import app.ext.getBooleanOrDefault
import app.ext.isDirty
import app.ext.logDebug
import app.ext.logInfo
import app.fragment.DialogViewModel
import app.leaderboard.LeaderboardCacheEntry
import app.leaderboard.LeaderboardRepository
import app.plan.data.PlanRepository
import app.user.UserRepository
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.PurchaseState
import network.NetworkError
import org.json.JSONObject
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.ActivityEditProfile
import ro.cynetor.cards.utils.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    private val userRepository: UserRepository,
    private val userCachedGeneralLeaderboard: LeaderboardCacheEntry,
    private val generalLeaderboardRepository: LeaderboardRepository,
    private val planRepository: PlanRepository,
    private val revenueCatServiceHandler: PurchaseManager,
    val onShowDialog: MutableLiveData<DialogEvent?> = MutableLiveData(),
    val userLiveData: MutableLiveData<User?> = MutableLiveData(),
    val userPositionLiveData: MutableLiveData<Long?> = MutableLiveData()
) : DialogViewModel() {
    /**
     * Set only by readIntentExtras. It stays false unless the launching intent carried a true
     * KEY_SCROLL_TO_PREMIUM_VIEWS.
     */
    var isScrollToPremiumViews: Boolean = false
    /**
     * Holds the last plan returned by getDefaultPlan and is assigned only on the main thread.
     */
    private var plan: Plan? = null

    companion object {
        val TAG: String = ProfileViewModel::class.java.simpleName
    }

    /**
     * The screen-view event is logged once the user load has been launched, not after it finishes.
     */
    init {
        loadProfileUser()
        analytics.logEvent("ShowMyProfile")
    }

    /**
     * Reloading the user here also re-runs loadPlan and the leaderboard position lookup through
     * onUserLoaded.
     */
    private fun handleRestoreSuccess() {
        showProgressDialog.value = null

        analytics.logEventWithProperties("RestorePurchasesResult", JSONObject().apply {
            put("result", "success")
        })

        loadProfileUser()
    }

    /**
     * Handles a purchases-library error, as opposed to the network failure handled by
     * handleRestoreFailure. Both clear the progress dialog first and then show the error dialog
     * with a prefixed message.
     */
    private fun handleRestoreError(e: PurchasesError) {
        showProgressDialog.value = null

        analytics.logEventWithProperties("RestorePurchasesResult", JSONObject().apply {
            put("result", "error")
            put("errorCode", e.code)
            put("errorMessage", e.message)
        })

        showError("restore error: " + e.message)
    }

    private fun handleRestoreFailure(c: NetworkError) {
        showProgressDialog.value = null

        analytics.logEventWithProperties("RestorePurchasesResult", JSONObject().apply {
            put("result", "failure")
            put("failureHttp", c.errorCode)
            put("failureMessage", c.message)
        })

        showError("restore failure: " + c.message)
    }

    /**
     * Analytics records every argument, nulls included, before any branch runs. The first matching
     * case then wins: PURCHASED reloads the user, PENDING or PaymentPendingError shows dialog type
     * 2, and anything else shows an error unless isCancelled is exactly true. For example, a null
     * state with a null isCancelled still reaches the error branch.
     */
    private fun handlePurchaseResult(
        purchaseState: PurchaseState?,
        isCancelled: Boolean?,
        e: PurchasesError?,
        c: NetworkError?
    ) {

        analytics.logEventWithProperties("UpgradePremiumResult", JSONObject().apply {
            put("purchaseState", purchaseState?.name)
            put("isCancelled", isCancelled)
            put("purchaseErrorCode", e?.code)
            put("purchaseErrorMessage", e?.message)
            put("failureHttp", c?.errorCode)
            put("failureMessage", c?.message)
        })

        showProgressDialog.value = null
        if (purchaseState == PurchaseState.PURCHASED) {
            loadProfileUser()
        } else if (purchaseState == PurchaseState.PENDING || e?.code == PurchasesErrorCode.PaymentPendingError) {
            showPurchaseSuccess()
        } else if (isCancelled != true) {
            // The text is the PurchasesError code and message joined by " - ", or "unknown" when
            // there is no error, followed by a space and the network failure message.
            val error = if (e == null) "unknown" else "${e.code} - ${e.message}"
            showError(error + " " + c?.message)
        }
    }

    /**
     * Runs the repository call in the view model's coroutine, then switches to the main thread
     * because LiveData.setValue must run there. Left carries a NetworkError and Right carries the
     * position.
     */
    private fun fetchLeaderboardPosition(userId: Int) {
        addJob(launch {
            val either = generalLeaderboardRepository.getUserPosition(userId)
            withContext(Dispatchers.Main) {
                when (either) {
                    is Either.Left -> onLeaderboardPositionError(either.value)
                    is Either.Right -> onLeaderboardPositionResponse(either.value)
                }
            }
        })
    }

    private fun loadProfileUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) {
                onUserLoaded(user)
            }
        })
    }

    /**
     * A non-null cached position is published directly and no request is made. Only a null from
     * the cache triggers a fetch, and a successful fetch is written back through setPosition.
     */
    private fun updateLeaderboardPosition(userId: Int) {
        userCachedGeneralLeaderboard.getRecentPosition()?.let {
            userPositionLiveData.setValue(it.toLong())
        } ?: run {
            fetchLeaderboardPosition(userId)
        }
    }

    private fun onLeaderboardPositionError(c: NetworkError) {
        logInfo(
            TAG,
            "onGeneralLeaderboardPositionError | responseStatus=${c.statusCode}, http=${c.errorCode}, message=${c.message}"
        )
        // Publishes null instead of keeping the earlier value.
        userPositionLiveData.setValue(null)
    }

    private fun onLeaderboardPositionResponse(position: Long) {
        logDebug(TAG, "onGeneralLeaderboardPositionResponse $position")

        userCachedGeneralLeaderboard.setPosition(position)

        userPositionLiveData.setValue(position)
    }

    /**
     * A null user is still published so observers see it, but the plan and position are loaded
     * only for a non-null user.
     */
    private fun onUserLoaded(user: User?) {
        logDebug(TAG, "onUserLoaded: $user")
        userLiveData.setValue(user)

        user?.also {
            loadPlan()
            updateLeaderboardPosition(it.id)
        }
    }

    /**
     * The progress dialog stays up until one of the three restore handlers clears it.
     */
    fun restorePurchases() {
        showProgressDialog.value = AlertEvent()

        analytics.logEvent("RestorePurchases")

        revenueCatServiceHandler.restorePurchases(
            "manual",
            ::handleRestoreSuccess,
            ::handleRestoreError,
            ::handleRestoreFailure
        )
    }

    fun showError(error: String) {
        // dialog type 3: error dialog
        onShowDialog.setValue(DialogEvent(3, listOf(error)))
    }

    fun showPurchaseSuccess() {
        // dialog type 2: pending/successful purchase dialog
        onShowDialog.setValue(DialogEvent(2))
    }

    fun openEditProfile() {
        // 1004 is the request code for the edit-profile screen
        startActivity.setValue(
            ActionEvent(
                ActivityEditProfile::class.java, null,
                1004
            )
        )
    }

    fun clearDialog() {
        onShowDialog.setValue(null)
    }

    /**
     * A null intent changes nothing. With an intent, the scroll flag is overwritten on every call,
     * so a missing or false extra resets it to false.
     */
    fun readIntentExtras(intent: Intent?) {
        intent?.let {
            if (it.getBooleanOrDefault("KEY_OPEN_EDIT_PROFILE") == true) {
                openEditProfile()
            }
            isScrollToPremiumViews=it.getBooleanOrDefault("KEY_SCROLL_TO_PREMIUM_VIEWS")==true
        }
    }

    fun upgradePremium(
        activity: Activity,
        premiumProduct: GoogleStoreProduct
    ) {
        analytics.logEvent("UpgradePremium")

        showProgressDialog.value = AlertEvent()

        revenueCatServiceHandler.purchase(
            activity,
            premiumProduct.productId,
            ::handlePurchaseResult
        )
    }

    /**
     * The fetched plan is assigned back on the main thread, so plan is written only there.
     */
    fun loadPlan() {
        addJob(launch {
            val plan = planRepository.getDefaultPlan()

            withContext(Dispatchers.Main) {
                this@ProfileViewModel.plan = plan
            }
        })
    }

    /**
     * Request code 1004 matches the one sent by openEditProfile, and any other code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1004) {
            handleEditProfileResult(resultCode, data)
        }
    }

    fun closeScreen() {
        activityResult.value = ResultEvent(finish = true)
    }

    fun onEditProfileRequested() {
        openEditProfile()
    }

    /**
     * The rank is null when no user has been loaded yet, and the source label is fixed for this
     * screen.
     */
    fun showUserRankDialog(initialPage: Int) {
        val rank = userLiveData.value?.userRank
        showDialogRanks.value = ShowDialogRanksEvent(rank, "My profile", initialPage)
    }

    /**
     * Reloads only when the editor returned RESULT_OK with a non-null intent whose isDirty is
     * true.
     */
    private fun handleEditProfileResult(resultCode: Int, data: Intent?) {
        if (data != null && data.isDirty && resultCode == Activity.RESULT_OK) {
            loadProfileUser()
        }
    }
}
