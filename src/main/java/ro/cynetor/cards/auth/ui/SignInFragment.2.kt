package ro.cynetor.cards.auth.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.SignInViewModel
import app.binding.SignInBinding
import app.ext.applyClickableLink
import app.ext.setOnSafeClickListener
import app.fragment.BaseFragment
import tag.Tag
import app.text.ClickSpan
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R

/**
 * Sign-in screen. Email and password are two-way bound to SignInViewModel, and the links switch
 * fragments inside ActivityAuth.
 */
class SignInFragment : BaseFragment<SignInBinding, SignInViewModel>() {
    override val viewModel by viewModel<SignInViewModel>()


    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): SignInBinding {
        return SignInBinding.inflate(layoutInflater, container, false)
    }

    /**
     * The class's simple name is used as the fragment tag. Nothing happens when the fragment is
     * detached, and a host that is not ActivityAuth makes the cast throw.
     */
    fun navigateTo(clazz: Class<*>) {
        (activity as ActivityAuth?)?.showFragment(Tag.create(clazz.simpleName))
    }

    private fun openSignUp() = navigateTo(SignUpFragment::class.java)

    fun openForgotPassword() = navigateTo(ForgotPasswordFragment::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The span and the listeners need the binding, so they are set up after super inflates it.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            bindClickListeners()
        }
    }

    private fun bindClickListeners() {
        setupCreateAccountText()
        binding.tvForgotPassword.setOnSafeClickListener(::onForgotPasswordClick)
        binding.btnSignIn.setOnSafeClickListener(::onSignInClick)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Inputs stay disabled for as long as signInInProgress is true.
        viewModel.signInInProgress.observe(viewLifecycleOwner, ::setInputsEnabled)
        binding.etEmail.bindTextLiveData(viewModel.emailLiveData, viewLifecycleOwner)
        binding.etPassword.bindTextLiveData(viewModel.passwordLiveData, viewLifecycleOwner)
    }

    /**
     * Receives signInInProgress. A value of true disables every listed view.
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

    fun onForgotPasswordClick(view: View) {
        openForgotPassword()
    }

    fun onSignInClick(view: View) {
        viewModel.attemptSignIn()
    }

    fun setupCreateAccountText() {
        val registerType: String = getString(R.string.create_an_account)
        val fullText = getString(R.string.dont_have_an_account_register_then, registerType)
        val string = SpannableStringBuilder(fullText)
        val registerClickableSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                openSignUp()
            }
        }
        applyClickableLink(string, fullText, registerType, registerClickableSpan)
        // A transparent highlight stops the link from flashing a background when tapped.
        binding.tvCreateAccountThen.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is required for the ClickSpan to receive taps.
        binding.tvCreateAccountThen.movementMethod = LinkMovementMethod.getInstance()
        binding.tvCreateAccountThen.text = string
    }
    companion object {
        fun newInstance() = SignInFragment()
    }
}
