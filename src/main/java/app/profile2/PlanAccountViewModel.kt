/*
 * Drives an account screen: when a non-null user loads, the default plan is fetched in a coroutine
 * and applied on the main thread, setting premium-tile visibility and store product details.
 * Dialog state, navigation and a single logout are exposed through LiveData.
 */
package app.profile2

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.di4.PurchaseManager
import com.revenuecat.purchases.models.GoogleStoreProduct
import ro.cynetor.cards.players.profile.events.OnShowDialog as DialogState
import events.ActionEvent
import events.DialogEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutUseCase
import account.hasActivePlan
import app.plan.data.PlanRepository
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.password.ui.ActivityChangePassword
import app.user.UserRepository

class PlanAccountViewModel(
    userRepository: UserRepository,
    private val planRepository: PlanRepository,
    private val logoutHandler: LogoutUseCase,
    private val revenueCatServiceHandler: PurchaseManager,
    val onShowDialog: MutableLiveData<DialogState?> = MutableLiveData(),
    val premiumProductDetails: MutableLiveData<GoogleStoreProduct?> = MutableLiveData(),
    private var currentPlan: Plan? = null,
    val premiumTileVisible: MutableLiveData<Boolean> = MutableLiveData(),
) : BaseUserViewModel(userRepository) {

    // Guards against starting the logout more than once.
    private var loggingOut = false


    override fun onUserLoaded(user: User?) {
        if (user != null) {
            loadPlan()
        }
    }

    /**
     * A null plan from the repository leaves all earlier state untouched.
     */
    fun loadPlan() {
        addJob(launch {
            val plan = planRepository.getDefaultPlan()
            // LiveData.setValue must run on the main thread.
            withContext(Dispatchers.Main) {
                plan?.let {
                    updatePlanState(it)
                }
            }
        })
    }

    private fun updatePlanState(plan: Plan) {
        currentPlan = plan
        // The tile shows only for a user without an active plan when the plan is enabled; with no
        // user loaded the value is left as is.
        userLiveData.value?.let { user ->
            premiumTileVisible.setValue(!user.hasActivePlan() && plan.isEnabled)
        }
        // Set once: later loads keep the first non-null product, while a null result is retried on
        // the next load.
        if (premiumProductDetails.value == null) {
            premiumProductDetails.setValue(revenueCatServiceHandler.googleStoreProduct)
        }
    }

    fun openChangePassword() {
        startActivity.setValue(ActionEvent(ActivityChangePassword::class.java))
    }

    fun showPremiumDialog() {
        onShowDialog.setValue(DialogState(1))
    }

    fun dismissDialog() {
        onShowDialog.setValue(null)
    }

    fun logout() {
        // The flag is never reset here, so every call after the first returns at once.
        if (loggingOut) return
        loggingOut = true
        addJob(
            launch {
                logoutHandler.logout()
                withContext(Dispatchers.Main) {
                    activityResult.setValue(DialogEvent(resultCode = Activity.RESULT_OK, finish = true))
                }
            }
        )
    }

    /**
     * If logout is already under way, only the dialog is cleared.
     */
    fun dismissDialogAndLogout() {
        onShowDialog.setValue(null)
        logout()
    }

}
