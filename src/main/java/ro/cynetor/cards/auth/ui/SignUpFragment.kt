package ro.cynetor.cards.auth.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragment.BaseFragment
import databinding.SignUpBinding
import ext.applyClickableLink
import ext.setOnSafeClickListener
import tag.Tag
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import span.ClickSpan
import viewmodel.SignUpViewModel

class SignUpFragment : BaseFragment<SignUpBinding, SignUpViewModel>() {

    override val viewModel: SignUpViewModel by viewModel()

    companion object {
        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): SignUpBinding {
        return SignUpBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding.root is returned instead of the base view, which relies on super having created
        // binding.
        super.onCreateView(inflater, container, savedInstanceState)
        bindViews()
        return binding.root
    }

    private fun bindViews() {
        setupFooterText()
        binding.btnCreateAccount.setOnSafeClickListener {
            onSubmitClick(it)
        }
    }

    private fun setupFooterText() {
        // The invariant-locale lowercase text is both the format argument and the search text, so
        // the link lands on the words shown.
        val signInText = getString(R.string.sign_in_type_2).lowercase()
        val fullText = getString(R.string.already_have_an_account, signInText)

        val spannableString = SpannableStringBuilder(fullText)
        val clickSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                onSignInClick(widget)
            }
        }

        spannableString.applyClickableLink(fullText, signInText, clickSpan)
        // A transparent highlight hides the flash on a tapped link.
        binding.tvSignIn.highlightColor = 0x00000000
        // LinkMovementMethod is needed for the ClickSpan to receive taps.
        binding.tvSignIn.movementMethod = LinkMovementMethod.getInstance()
        binding.tvSignIn.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun onSignInClick(view: View){
        openSignIn()
    }

    private fun onSubmitClick(view: View){

    }

    /**
     * A null cast result, when the host is not ActivityAuth or the fragment is detached, makes
     * this do nothing.
     */
    private fun openSignIn() {
        (activity as? ActivityAuth)?.showFragment(Tag.create(SignInFragment::class.java.simpleName))
    }
}
