/*
 * Shows the forgot-password form: one email field bound to the view model and a submit button that
 * asks the view model to validate and send. A footer sentence holds two tappable phrases that lead
 * to sign-up or sign-in. Navigation goes through the host ActivityAuth's showFragment, and the
 * inputs are disabled while the view model reports a request in progress.
 */
package ro.cynetor.cards.auth.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.fragment.BaseFragment
import app.binding.ForgotPasswordBinding
import app.ext.applyClickableLink
import app.ext.setOnSafeClickListener
import tag.Tag
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import android.text.style.ClickableSpan as ClickSpan
import app.auth.ForgotPasswordViewModel
import java.util.Locale

class ForgotPasswordFragment : BaseFragment<ForgotPasswordBinding, ForgotPasswordViewModel>()  {

    override val viewModel: ForgotPasswordViewModel by viewModel()
    companion object {
        fun newInstance(): ForgotPasswordFragment {
            return ForgotPasswordFragment()
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): ForgotPasswordBinding {
        return ForgotPasswordBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null if the base class produced no view, so bindViews never runs without one.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        bindViews()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etEmail.bindTextLiveData(viewModel.emailLiveData, viewLifecycleOwner)
    }

    private fun bindViews() {
        setupFooterText()
        binding.btnCreateAccount.setOnSafeClickListener {
            onSubmitClick(it)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.isRequestInProgress.observe(viewLifecycleOwner) {
            applyLoadingState(it)
        }
    }

    /**
     * Called with true while a request runs, which disables the field, the button and the footer
     * links; false enables them again.
     */
    private fun applyLoadingState(loading: Boolean) {
        val views = listOf(binding.etEmail, binding.btnCreateAccount, binding.tvCreateAccountOrSignIn)
        views.forEach { it.isEnabled = !loading }
    }

    private fun setupFooterText() {
        // Both phrases are lowercased with the default locale before being formatted in, so the
        // text searched for later matches what appears in fullText.
        val createAccountText = this.getString(R.string.create_an_account).lowercase(Locale.getDefault())
        val signInText = this.getString(R.string.sign_in_type_2).lowercase(Locale.getDefault())
        val fullText = getString(R.string.you_can_create_an_account_or,
            createAccountText,
            signInText
        )

        val spannableString = SpannableStringBuilder(fullText)
        val clickSpanCreateAccount = object : ClickSpan() {
            override fun onClick(widget: View) {
                onCreateAccountClick()
            }
        }

        val clickSpanSignIn = object : ClickSpan() {
            override fun onClick(widget: View) {
                onSignInClick()
            }
        }

        // Each call locates its phrase inside fullText and attaches its span to that range of the
        // builder.
        spannableString.applyClickableLink(fullText, createAccountText, clickSpanCreateAccount)
        spannableString.applyClickableLink(fullText, signInText, clickSpanSignIn)

        // A transparent highlight hides the tap highlight behind the links. LinkMovementMethod is
        // what routes taps to the ClickableSpans at all.
        binding.tvCreateAccountOrSignIn.highlightColor = 0x00000000
        binding.tvCreateAccountOrSignIn.movementMethod = LinkMovementMethod.getInstance()
        binding.tvCreateAccountOrSignIn.text = spannableString
    }

    private fun onSignInClick(){
        openSignIn()
    }

    private fun onCreateAccountClick(){
        openCreateAccount()
    }

    private fun onSubmitClick(view: View) {
        viewModel.validateAndSubmit()
    }

    private fun openSignIn() {
        openFragment(SignInFragment::class.java)
    }

    private fun openCreateAccount() {
        openFragment(SignUpFragment::class.java)
    }

    /**
     * Passes the simple class name, which is exactly what ActivityAuth.showFragment matches on. A
     * null activity skips the call; otherwise the host must be an ActivityAuth.
     */
    private fun openFragment(fragmentClass: Class<out Fragment>) {
        (activity as ActivityAuth?)?.showFragment(Tag.create(fragmentClass.simpleName))
    }

}
