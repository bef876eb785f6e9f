/*
 * Shows an upgrade-to-premium dialog that switches between two panels depending on whether a local
 * user exists. onCreateView binds the close button and both panels. onViewCreated then takes the
 * host activity as listener and observes the plan view model's user. Each user change shows one
 * panel and wires its buttons. Register, sign-in and see-premium clicks go to the listener, while
 * close and not-now only dismiss the dialog.
 */
package app.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsTracker
import app.binding.PremiumDialogBinding
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.user.User

class PremiumDialogFragment : BaseDialogFragment<PremiumDialogBinding> {
    /**
     * Both panels are assigned in bindViews. The show methods touch them only after onCreateView,
     * because observation starts in onViewCreated.
     */
    private lateinit var clViewsAuth: ConstraintLayout
    private lateinit var clViewsNoAuth: ConstraintLayout
    /**
     * Set in onViewCreated and cleared in onDestroyView, so clicks arriving outside that window
     * reach no listener.
     */
    private var listener: PremiumDialogListener? = null

    // View model resolved from this fragment's store
    val planViewModel: PlanViewModel by viewModel()
    /**
     * First resolved in onCreate.
     */
    private val tracker: AnalyticsTracker by inject()

    constructor() : super()
    constructor(theme: Int) : super(theme)

    override val dialogName: String = TAG

    fun bindViews(view: View) {
        val ivClose: View = view.findViewById(R.id.iv_close)
        ivClose.setOnSafeClickListener(::dismissOnClick)

        clViewsAuth = view.findViewById(R.id.cl_with_auth)
        clViewsNoAuth = view.findViewById(R.id.cl_no_auth)
    }


    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): PremiumDialogBinding {
        return PremiumDialogBinding.inflate(layoutInflater, container, false)
    }

    fun showNoAuthViews() {
        clViewsAuth.visibility = View.GONE
        clViewsNoAuth.visibility = View.VISIBLE
        // Buttons are wired each time a panel is shown, not once in bindViews, so only the visible
        // panel's buttons get handlers.
        clViewsNoAuth.findViewById<View>(R.id.btn_register)
            .setOnSafeClickListener(::onRegisterClicked)
        clViewsNoAuth.findViewById<View>(R.id.btn_sign_in)
            .setOnSafeClickListener(::onSignInClicked)
    }

    fun showAuthViews() {
        clViewsAuth.visibility = View.VISIBLE
        clViewsNoAuth.visibility = View.GONE
        clViewsAuth.findViewById<View>(R.id.tv_not_now).setOnSafeClickListener(::onNotNowClicked)
        clViewsAuth.findViewById<View>(R.id.btn_see_premium)
            .setOnSafeClickListener(::onSeePremiumClicked)
    }

    private fun updateForUser(user: User?) {
        // Any non-null user counts as signed in. Null shows the register and sign-in panel.
        if (user != null)
            showAuthViews()
        else
            showNoAuthViews()
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    private fun onRegisterClicked(view: View) {
        // true asks for registration; onSignInClicked passes false for sign-in.
        listener?.onAuthRequested(true, this)
    }

    private fun onSignInClicked(view: View) {
        listener?.onAuthRequested(false, this)
    }

    private fun onNotNowClicked(view: View) {
        dismiss()
    }

    private fun onSeePremiumClicked(view: View) {
        listener?.onSeePremiumRequested(this)
    }

    private fun onUserChanged(user: User?) {
        updateForUser(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.app.logMessage("Upgrade to premium dialog - onCreate()")
        tracker.trackScreen(screenName = "DialogUpgradeToPremium")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews runs only when the superclass actually returns a view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            bindViews(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        App.app.logMessage("Upgrade to premium dialog - onDestroyView()")
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host activity that does not implement PremiumDialogListener throws ClassCastException;
        // no activity gives a null listener.
        listener = activity as PremiumDialogListener?
        planViewModel.userLiveData.observe(viewLifecycleOwner, this::onUserChanged)
    }

    companion object {
        val TAG: String = PremiumDialogFragment::class.java.simpleName

    }

}
