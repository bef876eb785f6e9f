/*
 * Loads the locally stored user in a coroutine as soon as the view model is built, and publishes
 * the result (possibly null) to observers through userLiveData.
 */
package app.game.result

import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import ro.cynetor.cards.user.User
import app.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel(
    private val userRepository: UserRepository,
    val userLiveData: MutableLiveData<User> = MutableLiveData()
) : DialogViewModel() {

    init {
        loadUser()
    }

    private fun loadUser() {
        addJob(launch { 
            val user = userRepository.getLocalUser()
            // LiveData.value may only be set on the main thread, so the result is handed back to
            // Main before setUser runs.
            withContext(Dispatchers.Main) {
                setUser(user)
            }
        })
    }

    private fun setUser(user: User?) {
        userLiveData.value = user
    }

    companion object {
        val TAG = UserViewModel::class.java.simpleName
    }
}
