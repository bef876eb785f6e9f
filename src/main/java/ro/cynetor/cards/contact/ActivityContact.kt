/*
 * Shows a contact screen whose four tappable rows call the view model, then reacts to the view
 * model's LiveData streams. Each stream maps to one action: showing the feedback dialog, starting
 * an intent event, opening the Play Store, opening the Facebook page, or sharing with Messenger
 * through CardHelper. Text typed in the feedback dialog comes back through onSendFeedback and is
 * passed to the view model's sendFeedback. Intent events that no installed app can handle show an
 * error message instead of ending the activity.
 */
package ro.cynetor.cards.contact

import android.content.ActivityNotFoundException
import android.os.Bundle
import app.binding.ActivityContactBinding
import events.IntentEvent
import app.ext.setOnSafeClickListener
import app.feedback.ContactViewModel
import app.feedback.FeedbackDialogFragment
import app.feedback.FeedbackListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity
import app.util.CardHelper

class ActivityContact : BaseActivity<ActivityContactBinding, ContactViewModel>(), FeedbackListener {

    companion object {
        val TAG: String = ActivityContact::class.java.simpleName
    }

    override val viewModel: ContactViewModel by viewModel()

    private val contactViewModel: ContactViewModel
        get() = viewModel

    fun getActivity(): ActivityContact = this

    override fun createBinding(): ActivityContactBinding {
        return ActivityContactBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // The emitted value is ignored, so every emission opens a new feedback dialog.
        contactViewModel.events.observe(this) { showFeedbackDialog() }

        contactViewModel.onSendFeedbackEmailLiveData.observe(this) { handleEvent(it) }

        // The value emitted by the view model is handed to openPlayStore together with this
        // activity.
        contactViewModel.onRateOnStoreLiveData.observe(this) { CardHelper.openPlayStore(getActivity(), it) }

        contactViewModel.onOpenFacebookLiveData.observe(this) { openStore() }

        contactViewModel.onInviteFriendsMessengerLiveData.observe(this) { openSupport() }
    }

    private fun openStore() {
        CardHelper.openFacebookPage(getActivity())
    }

    fun openSupport() {
        CardHelper.shareWithMessenger(getActivity())
    }

    fun setupViews() {
        setupToolbar(binding.toolbarLayout.toolbar, R.string.txt_contact)

        binding.tvContactUs.setOnSafeClickListener { contactViewModel.emailContact() }
        binding.tvRateStore.setOnSafeClickListener { contactViewModel.rateOnGooglePlay() }
        binding.tvFollowFacebook.setOnSafeClickListener { contactViewModel.openFacebook() }
        binding.tvInviteFriendsMessenger.setOnSafeClickListener { contactViewModel.inviteViaMessenger() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeViewModel()
    }

    /**
     * Called by the feedback dialog through FeedbackListener, so the message goes to the same view
     * model the observers listen to.
     */
    override fun onSendFeedback(message: String) {
        contactViewModel.sendFeedback(message)
    }

    fun showFeedbackDialog() {
        val dialogTheme =  (R.style.DialogTheme_SlideUpAnimation)

        FeedbackDialogFragment(dialogTheme)
            .show(supportFragmentManager, "DIALOG_FEEDBACK")
    }

    fun handleEvent(event: IntentEvent) {
        // An ActivityNotFoundException thrown when no app can handle the intent is caught here; it
        // is logged and the generic error string is shown, and the screen stays open.
        try {
            event.start(getActivity())
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showError(R.string.txt_an_error_occurred)
        }
    }

}
