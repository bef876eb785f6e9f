/*
 * Loads the locally stored user once, when the view model is created, and keeps it in live data.
 * Home-screen actions become events: activity-start events for the contact, about and rules
 * screens, and a ranks-dialog event carrying the user's rank. Both events use fields inherited
 * from DialogViewModel.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import events.ActionEvent
import app.fragment.DialogViewModel
import app.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.cynetor.cards.contact.ActivityContact
import ro.cynetor.cards.leaderboards.ui.AboutLeaderboardAndStatsActivity
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.rules.RulesActivity
import ro.cynetor.cards.user.User

class HomeViewModel(private val userLiveData: MutableLiveData<User?> = MutableLiveData(),
                    private val userRepository: UserRepository
) : DialogViewModel() {

    init {
        // The load starts as soon as the view model is constructed, so observers may see no value
        // until the coroutine finishes.
        fetchUser()
    }

    private fun fetchUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            // The live data is updated on the main thread
            withContext(Dispatchers.Main) {
                postUser(user)
            }
        })
    }

    private fun postUser(user: User?) {
        // Assigning value directly is only allowed on the main thread, which is why fetchUser
        // switches to Dispatchers.Main before calling this.
        userLiveData.value = user
    }

    fun navigateToContact(){
        startActivity.value = ActionEvent(ActivityContact::class.java)
    }

    fun navigateToAbout(){
        startActivity.value = ActionEvent(AboutLeaderboardAndStatsActivity::class.java)
    }

    fun showRanksDialog(){
        // If the user is not loaded yet or is null, the event is sent with a null selected rank
        // rather than being skipped.
        val userRank = userLiveData.value?.userRank
        showDialogRanks.value = ShowDialogRanksEvent(selectedUserRank = userRank, source = "About")
    }

    fun navigateToRules(){
        startActivity.value = ActionEvent(RulesActivity::class.java)
    }
    companion object {
        val TAG: String = HomeViewModel::class.java.simpleName
    }

}
