/*
 * Holds the user shown by the rank-up dialog. On construction it launches a job that reads the
 * local user from the repository, then publishes that user to userLiveData.
 */
package app.rank

import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import app.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.cynetor.cards.user.User

class RankViewModel(
    private val userRepository: UserRepository,
    val userLiveData: MutableLiveData<User?> = MutableLiveData<User?>()) : DialogViewModel() {

    init {
        loadCurrentUser()
    }

    private fun loadCurrentUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            // LiveData.value may only be set on the main thread, so publishing switches to
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                publishUser(user)
            }
        })
    }

    fun publishUser(user: User?) {
        userLiveData.value = user
    }
}
