/*
 * Shows the registration form: email and password fields with control characters filtered out,
 * country and location pickers, a terms and privacy checkbox with tappable links, and a footer
 * link back to sign-in. The fields and checkbox are bound to view model LiveData. Picker taps ask
 * the view model to open pickers, and activity results are forwarded back to it. The chosen
 * country and location come back through LiveData to be drawn, and one in-progress flag disables
 * all eight inputs during registration.
 */
package ro.cynetor.cards.auth.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.auth.RegisterViewModel
import app.binding.FragmentRegisterBinding
import app.ext.applyClickableLink
import app.ext.applyNoControlCharsFilter
import app.ext.setCompoundDrawables
import app.ext.setOnSafeClickListener
import app.fragment.BaseFragment
import tag.Tag
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import android.text.style.ClickableSpan as ClickSpan
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.screens.region.location.Location

class SignUpFragment : BaseFragment<FragmentRegisterBinding, RegisterViewModel>() {

    override val viewModel: RegisterViewModel by viewModel()

    companion object {
        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentRegisterBinding {
        return FragmentRegisterBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The return value is ignored and the fragment answers with binding.root, so the base call
        // must leave binding ready for bindViews.
        super.onCreateView(inflater, container, savedInstanceState)
        bindViews()
        return binding.root
    }

    private fun bindViews() {
        // Text, filters and the submit button are set up here during view creation, while the
        // picker click listeners are attached later in onViewCreated.
        setupTosPpText()
        setupFooterText()
        setupInputFilters()
        binding.btnCreateAccount.setOnSafeClickListener {
            onSubmitClick(it)
        }
    }

    private fun setupFooterText() {
        // The phrase is lowercased with the invariant locale before formatting, so the phrase
        // searched for matches its appearance in fullText.
        val signInText = getString(R.string.sign_in_type_2).lowercase()
        val fullText = getString(R.string.already_have_an_account, signInText)

        val spannableString = SpannableStringBuilder(fullText)
        val clickSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                onSignInClick(widget)
            }
        }

        spannableString.applyClickableLink(fullText, signInText, clickSpan)
        binding.tvAlreadyHaveAccount.highlightColor = 0x00000000
        binding.tvAlreadyHaveAccount.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAlreadyHaveAccount.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() = with(binding) {
        tvCountry.setOnSafeClickListener(::onCountryClick)
        tvLocation.setOnSafeClickListener(::onLocationClick)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Both selectedCountryLiveData (via showCountry) and countryLiveData (via setCountryText)
        // write tvCountry's text, so whichever emits last decides what is shown. The same holds
        // for the two location streams.
        viewModel.selectedCountryLiveData.observe(viewLifecycleOwner, ::onCountrySelected)
        viewModel.selectedLocationLiveData.observe(viewLifecycleOwner, ::onLocationSelected)
        viewModel.registerInProgressLiveData.observe(viewLifecycleOwner, ::setInputsEnabled)
        binding.etEmail.bindTextLiveData(viewModel.emailLiveData, viewLifecycleOwner)
        binding.etPassword.bindTextLiveData(viewModel.passwordLiveData, viewLifecycleOwner)
        binding.cbAcceptedTosPp.bindLiveData(viewModel.tosAndPPLiveData, viewLifecycleOwner)
        viewModel.countryLiveData.observe(viewLifecycleOwner, ::setCountryText)
        viewModel.locationLiveData.observe(viewLifecycleOwner, ::setLocationText)
    }

    /**
     * Hands the request code, result code and returned intent to the view model unchanged; the
     * fragment does no result handling itself.
     */
    override fun onResultReceived(result: ActivityResult, requestCode: Int) {
        super.onResultReceived(result, requestCode)
        viewModel.onActivityResult(requestCode, result.resultCode, result.data)
    }

    fun onCountrySelected(country: Country?) {
        showCountry(country)
    }

    fun onLocationSelected(location: Location?) {
        showLocation(location)
    }

    /**
     * The lambda is typed TextView, so every view listed must be a TextView subclass. True
     * disables all eight views and false enables them.
     */
    fun setInputsEnabled(isRegisterInProgress: Boolean) = with(binding) {
        (listOf(
            etEmail,
            etPassword,
            tvCountry,
            tvLocation,
            cbAcceptedTosPp,
            tvTosPp,
            btnCreateAccount,
            tvAlreadyHaveAccount,
        )).forEach { textView: TextView ->
            textView.isEnabled = !isRegisterInProgress
        }
    }

    fun setCountryText(countryText: String?) {
        binding.tvCountry.text = countryText
    }

    fun setLocationText(locationText: String?) {
        binding.tvLocation.text = locationText
    }

    fun onCountryClick(view: View) {
        viewModel.openCountryPicker()
    }

    fun onLocationClick(view: View) {
        viewModel.openLocationPicker()
    }

    fun setupInputFilters() = with(binding) {
        etEmail.applyNoControlCharsFilter()
        etPassword.applyNoControlCharsFilter()
    }

    fun setupTosPpText() {
        val privacyPolicy = getString(R.string.privacy_policy)
        val tos = getString(R.string.terms_of_conditions)
        // Unlike the footer phrases, these are not lowercased, so applyClickableLink looks for
        // them exactly as the resources spell them inside fullText.
        val fullText = getString(R.string.tos_pp_text, tos, privacyPolicy)

        val spannableText = SpannableStringBuilder(fullText)

        val tosClickableSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                viewModel.openTerms()
            }
        }

        val ppClickableSpan = object : ClickSpan() {
            override fun onClick(widget: View) {
                viewModel.openPrivacyPolicy()
            }
        }
        spannableText.applyClickableLink(fullText, tos, tosClickableSpan)
        spannableText.applyClickableLink(fullText, privacyPolicy, ppClickableSpan)
        // LinkMovementMethod is required for the two spans to receive taps.
        binding.tvTosPp.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTosPp.text = spannableText
    }

    /**
     * A null country clears the text and shows the unknown icon. A country whose id
     * CountryEnum.fromId does not recognise keeps its name but still gets the unknown icon;
     * otherwise the enum's icon is used.
     */
    fun showCountry(country: Country?) {
        // The text is cleared first so a null country leaves no stale name from an earlier
        // selection.
        binding.tvCountry.text = ""
        if (country == null) {
            binding.tvCountry.setCompoundDrawables(R.drawable.ic_country_unknown)
            return
        }
        binding.tvCountry.text = getString(country.textStringRes)
        val countryEnum = CountryEnum.fromId(country.id)
        if (countryEnum == null) {
            binding.tvCountry.setCompoundDrawables(R.drawable.ic_country_unknown)
            return
        }
        binding.tvCountry.setCompoundDrawables(countryEnum.icon)
    }

    /**
     * The text is cleared and then set, so a null location leaves the field blank.
     */
    fun showLocation(location: Location?) {
        binding.tvLocation.text = ""
        if (location == null) return
        binding.tvLocation.text = location.text
    }

    private fun onSignInClick(view: View){
        openSignIn()
    }

    private fun onSubmitClick(view: View){
        viewModel.onRegisterClicked()
    }

    /**
     * The safe cast means no host, or a host that is not an ActivityAuth, makes this a no-op.
     */
    private fun openSignIn() {
        (activity as? ActivityAuth)?.showFragment(Tag.create(SignInFragment::class.java.simpleName))
    }
}
