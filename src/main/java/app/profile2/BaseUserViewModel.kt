package app.profile2

import androidx.lifecycle.v_2
import app.fragment.DialogViewModel
import app.user.UserRepository2
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank

/**
 * Every instance loads the local user once at construction; refresh() repeats the same load.
 */
abstract class BaseUserViewModel(
    private val userRepository: UserRepository2,
    val userLiveData: v_2<User> = v_2()
) : DialogViewModel() {

    init {
        loadUser()
    }

    fun showRanksDialog(initialPage: Int, source: String, userRank: UserRank?) {
        showDialogRanks.m(ShowDialogRanksEvent(userRank, source, initialPage))
    }

    fun refresh(){
        loadUser()
    }

    /**
     * The user may be null, and userLiveData already holds that value when this runs.
     */
    abstract fun onUserLoaded(user:User?)

    private fun loadUser() {
        addJob(fc.d(this) {
            val user = userRepository.getLocalUser()
            fc.g(fc.a1_2.c()) {
                userLiveData.m(user)
                onUserLoaded(user)
            }
        })
    }



}
