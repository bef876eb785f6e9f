/*
 * Shows the sign-in form, binds the email and password fields to the view model and forwards the
 * sign-in button to attemptSignIn. Two sentences below the form carry tappable phrases that ask
 * the host ActivityAuth to switch to the forgot-password or sign-up screen. While signInInProgress
 * is true, every input and link is disabled.
 */
package ro.cynetor.cards.auth.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.SignInViewModel
import app.binding.SignInBinding
import app.ext.applyClickableLink
import app.ext.setOnSafeClickListener
import app.fragment.BaseFragment
import tag.Tag
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import android.text.style.ClickableSpan as ClickSpan

class SignInFragment : BaseFragment<SignInBinding, SignInViewModel>() {

    override val viewModel: SignInViewModel by viewModel()

    companion object {
        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): SignInBinding {
        return SignInBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call is made only for its effects. The fragment returns binding.root itself, so
        // both bindViews and the return rely on binding being available after this call.
        super.onCreateView(inflater, container, savedInstanceState)
        bindViews()
        return binding.root
    }

    private fun bindViews() {
        binding.btnSignIn.setOnSafeClickListener { onSubmitClick(it) }
        setupFooterText()
        setupForgotPassword()
    }

    private fun setupForgotPassword() {
        // Kotlin's lowercase() without a locale uses the invariant locale, so the phrase is
        // formatted into fullText in exactly that form and applyClickableLink can find it.
        val forgotPasswordText = getString(R.string.forgot_password).lowercase()
        val fullText = getString(R.string.forgot_password_text, forgotPasswordText)

        val spannableString = SpannableStringBuilder(fullText)
        val clickSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                openForgotPassword()
            }
        }

        spannableString.applyClickableLink(fullText, forgotPasswordText, clickSpan)
        binding.tvForgotPassword.highlightColor = 0x00000000
        binding.tvForgotPassword.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE keeps the text as a Spannable so the clickable span stays attached.
        binding.tvForgotPassword.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun setupFooterText() {
        // Follows the same steps as the forgot-password link: lowercase the phrase, format it into
        // the sentence, then attach a span over that phrase.
        val createAccountText = getString(R.string.create_an_account).lowercase()
        val fullText = getString(R.string.you_can_create_an_account, createAccountText)

        val spannableString = SpannableStringBuilder(fullText)
        val clickSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                openCreateAccount()
            }
        }

        spannableString.applyClickableLink(fullText, createAccountText, clickSpan)
        binding.tvCreateAccountThen.highlightColor = 0x00000000
        binding.tvCreateAccountThen.movementMethod = LinkMovementMethod.getInstance()
        binding.tvCreateAccountThen.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun onSubmitClick(view: View) {
        viewModel.attemptSignIn()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Through the method reference, each emitted Boolean goes straight to setInputsEnabled, so
        // true disables the inputs.
        viewModel.signInInProgress.observe(viewLifecycleOwner, ::setInputsEnabled)
        binding.etEmail.bindTextLiveData(viewModel.emailLiveData, viewLifecycleOwner)
        binding.etPassword.bindTextLiveData(viewModel.passwordLiveData, viewLifecycleOwner)
    }

    /**
     * Driven by signInInProgress, each of the five views gets the negated flag, so false
     * re-enables them.
     */
    fun setInputsEnabled(isRegisterInProgress: Boolean) = with(binding) {
        (listOf(
            etEmail,
            etPassword,
            btnSignIn,
            tvForgotPassword,
            tvCreateAccountThen,
        ))
            .forEach { it.isEnabled = !isRegisterInProgress }
    }

    /**
     * The safe cast means a missing host, or one that is not an ActivityAuth, makes this a no-op.
     */
    private fun openForgotPassword(){
        (activity as? ActivityAuth)?.showFragment(Tag.create(ForgotPasswordFragment::class.java.simpleName))
    }

    private fun openCreateAccount() {
        (activity as? ActivityAuth)?.showFragment(Tag.create(SignUpFragment::class.java.simpleName))
    }
}
