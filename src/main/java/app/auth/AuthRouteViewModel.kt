package app.auth

import android.content.Intent
import app.fragment.SettingsViewModel
import app.util.SingleLiveEvent
import tag.Tag
import ro.cynetor.cards.auth.ui.SignUpFragment

class AuthRouteViewModel(initialIntent: Intent? = null) : SettingsViewModel() {

    private val fragmentState = SingleLiveEvent<Tag>()

    init {
        handleIntent(initialIntent)
    }

    fun getFragmentState(): SingleLiveEvent<Tag> = fragmentState

    fun handleIntent(intent: Intent?) {
        openFragmentFromIntent(intent)
    }

    fun openFragmentFromIntent(intent: Intent?) {
        // With no intent or no KEY_AUTH_FRAGMENT_OPEN extra, the sign-up screen opens. The tag is
        // built from the fragment class's simple name.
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
