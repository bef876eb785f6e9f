package app.profile2

import android.app.Activity
import androidx.lifecycle.v_2
import app.di4.PurchaseManager
import dialogs.DialogState
import events.ActionEvent
import events.DialogEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutUseCase
import membership.hasActivePlan
import app.plan.data.PlanRepository
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.password.ui.ActivityChangePassword
import app.user.UserRepository2

class PlanAccountViewModel(
    userRepository: UserRepository2,
    private val planRepository: PlanRepository,
    private val logoutHandler: LogoutUseCase,
    private val revenueCatServiceHandler: PurchaseManager,
    val onShowDialog: v_2<DialogState?> = v_2(),
    val premiumProductDetails: v_2<Any?> = v_2(),
    private var currentPlan: Plan? = null,
    val premiumTileVisible: v_2<Boolean> = v_2(),
) : BaseUserViewModel(userRepository) {

    // Guards against starting the logout more than once.
    private var loggingOut = false


    override fun onUserLoaded(user: User?) {
        if (user != null) {
            loadPlan()
        }
    }

    fun loadPlan() {
        addJob(launch {
            val plan = planRepository.getDefaultPlan()
            // Plan state is applied on the main dispatcher; a null plan leaves the previous plan
            // and tile state unchanged.
            withContext(Dispatchers.Main) {
                plan?.let {
                    updatePlanState(it)
                }
            }
        })
    }

    private fun updatePlanState(plan: Plan) {
        currentPlan = plan
        // With no user loaded, tile visibility is left as it was; otherwise the tile shows only
        // for an enabled plan and a user without an active plan.
        getUserLiveData().e()?.let { user ->
            premiumTileVisible.m(!user.hasActivePlan() && plan.isEnabled)
        }
        // Product details are requested only while none are held, so later plan loads keep the
        // first result.
        if (premiumProductDetails.e() == null) {
            premiumProductDetails.m(revenueCatServiceHandler.premiumProduct())
        }
    }

    fun openChangePassword() {
        navigationEvents().m(ActionEvent.startActivity(ActivityChangePassword::class.java))
    }

    fun showPremiumDialog() {
        onShowDialog.m(DialogState(1))
    }

    fun dismissDialog() {
        onShowDialog.m(null)
    }

    fun logout() {
        // The flag is never reset, so repeat calls on this instance are ignored.
        if (loggingOut) return
        loggingOut = true
        addJob(
            launch {
                logoutHandler.logout()
                withContext(Dispatchers.Main) {
                    finishEvents().m(DialogEvent(resultCode = Activity.RESULT_OK, finish = true))
                }
            }
        )
    }

    fun dismissDialogAndLogout() {
        onShowDialog.m(null)
        logout()
    }

}
