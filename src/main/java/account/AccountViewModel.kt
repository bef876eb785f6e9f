/*
 * Loads the locally stored user into userLiveData and turns clicks into navigation events and host
 * callbacks. The loading flag drops refresh calls made while a load is pending.
 */
package account

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import events.ActionEvent
import app.user.UserRepository
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.core.App
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

class AccountViewModel(
    private val userRepository: UserRepository,
    val userLiveData: MutableLiveData<User?> = MutableLiveData(),
    private var loading: Boolean = false
) : DialogViewModel() {

    private var listener: AccountMenuListener? = null

    /**
     * Read from resources on first access only; the fragment uses it as the photo corner radius.
     */
    val photoSize: Int by lazy {
        App.app.resources.getDimensionPixelSize(R.dimen.rounded_corners_user_photo)
    }

    fun setListener(listener: AccountMenuListener?) {
        this.listener = listener
    }

    private fun loadUser() {
        if (loading) return

        loading = true

        addJob(
            launch {
                val it: User?

                it = userRepository.getLocalUser()

                // LiveData.value must be set on the main thread; the flag clears there together
                // with the delivered value.
                withContext(Dispatchers.Main) {
                    loading = false
                    userLiveData.value = it
                }
            })
    }

    fun refresh() {
        loadUser()
    }

    fun onItemClick(view: View) {
        listener?.onViewClicked(view.id)
    }

    fun onAccountClick() {
        // Uses the last delivered user, so a click before the first load finishes opens auth; the
        // listener is told either way.
        if (userLiveData.value != null) {
            navigateToProfile()
        } else {
            navigateToAuth()
        }
        listener?.onAccountActionDone()
    }

    fun navigateToAuth() {
        startActivity.value = ActionEvent(ActivityAuth::class.java)
    }

    fun navigateToProfile() {
        startActivity.value = ActionEvent(ActivityMyProfile::class.java)
    }

    override fun onCleared() {
        super.onCleared()
        listener = null
    }

}
