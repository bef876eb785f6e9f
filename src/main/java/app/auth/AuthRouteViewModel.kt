/*
 * Decides which auth fragment to show. The constructor and handleIntent both read a fragment name
 * from the intent extras and publish it on fragmentState, wrapped by Tag.create, for observers.
 */
package app.auth

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.fragment.DialogViewModel
import app.util.SingleLiveEvent
import tag.Tag
import ro.cynetor.cards.auth.ui.SignUpFragment

// A DialogViewModel, as BaseActivity.activityViewModel takes it: the auth fragments forward their toasts, dialogs and results to it.
class AuthRouteViewModel(initialIntent: Intent? = null) : DialogViewModel() {

    val toolbarTitle = MutableLiveData<Int>()

    private val fragmentState = SingleLiveEvent<Tag>()

    init {
        handleIntent(initialIntent)
    }

    fun getFragmentState(): SingleLiveEvent<Tag> = fragmentState

    fun handleIntent(intent: Intent?) {
        openFragmentFromIntent(intent)
    }

    fun openFragmentFromIntent(intent: Intent?) {
        // A null intent, missing extras or a missing key all fall back to SignUpFragment's simple
        // class name.
        val fragmentName = intent?.extras?.getString(
            "KEY_AUTH_FRAGMENT_OPEN",
            null
        ) ?: SignUpFragment::class.java.simpleName
        fragmentState.value = Tag.create(fragmentName)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
