/*
 * Loads the locally stored user when the view model is built and again on each refresh. Each load
 * publishes the user to userLiveData on the main thread, then calls the subclass hook. Rank-dialog
 * requests go out through the inherited showDialogRanks event.
 */
package app.profile2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fragment.DialogViewModel
import app.user.UserRepository
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank

abstract class BaseUserViewModel(
    private val userRepository: UserRepository,
    val userLiveData: MutableLiveData<User> = MutableLiveData()
) : DialogViewModel() {

    init {
        loadUser()
    }

    fun showRanksDialog(initialPage: Int, source: String, userRank: UserRank?) {
        showDialogRanks.setValue(ShowDialogRanksEvent(userRank, source, initialPage))
    }

    fun refresh(){
        loadUser()
    }

    /**
     * Called after userLiveData already holds the same user, which may be null.
     */
    abstract fun onUserLoaded(user:User?)

    private fun loadUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) {
                userLiveData.setValue(user)
                onUserLoaded(user)
            }
        })
    }



}
