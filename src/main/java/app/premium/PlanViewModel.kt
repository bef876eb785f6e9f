/*
 * Loads the local user once, on construction, and publishes it through the public userLiveData,
 * which PremiumDialogFragment observes to choose its panel.
 */
package app.premium

import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import app.plan.data.PlanRepository
import app.user.UserRepository
import kotlinx.coroutines.launch
import ro.cynetor.cards.user.User

class PlanViewModel(val userLiveData: MutableLiveData<User?> = MutableLiveData(),
                    private val userRepository: UserRepository,
                    private val planRepository: PlanRepository
) : DialogViewModel() {

    init {
        loadUser()
    }

    private fun loadUser(){
        addJob(launch{
            // postValue hands the update to the main thread, whatever thread the coroutine runs
            // on.
            userLiveData.postValue(userRepository.getLocalUser())
        })
    }

}
