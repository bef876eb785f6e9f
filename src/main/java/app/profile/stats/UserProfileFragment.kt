/*
 * Shows the user's profile screen: rank, description, nickname, country and location, plus a
 * premium tile with its feature texts and live price. After the view is created, click handlers
 * are wired and the view model's LiveData streams are observed with the view lifecycle, so each
 * emission rebinds part of the layout. Clicks go either to PlanAccountViewModel or to the host
 * ActivityMyProfile, which carries out purchases, data refresh and pager focus. A purchase needs
 * both a product from the view model and a connection with a login in the last day. Dialog events
 * with type 1 open a logout confirmation whose buttons report back to the view model.
 */
package app.profile.stats

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.UserProfileBinding
import ro.cynetor.cards.players.profile.events.OnShowDialog as ShowDialogEvent
import app.ext.buildDialog
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.orDefaultIfBlank
import app.ext.setOnSafeClickListener
import network.NetworkUtils as NetworkStateProvider
import app.prefs.AppPreferences
import app.profile2.PlanAccountViewModel
import com.revenuecat.purchases.models.GoogleStoreProduct
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan
import com.afollestad.materialdialogs.MaterialDialog

class UserProfileFragment() : BaseStatsFragment<UserProfileBinding, PlanAccountViewModel>() {

    companion object {
        fun create() = UserProfileFragment()

        private const val TAG = "FragmentUserProfile"
    }

    override val viewModel by viewModel<PlanAccountViewModel>()

    val myProfileActivity: ActivityMyProfile? get() = activity as ActivityMyProfile?
    val profileActivity: ActivityMyProfile? get() = activity as ActivityMyProfile?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logging runs only when the base class returns a view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            logDebug(TAG, "onCreateView()")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and the static premium text are set before any observer can deliver data into
        // the same views.
        setupClickListeners()
        observeAccount()
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): UserProfileBinding = UserProfileBinding.inflate(layoutInflater, container, false)

    private fun setupClickListeners() = with(binding) {
        // The rank passed in is whatever the user LiveData holds at click time, so it is null
        // until a user has been emitted.
        rankLayout.setOnSafeClickListener { viewModel.showRanksDialog(R.string.ranks, source = "My profile - user profile", userRank = viewModel.userLiveData.value?.userRank) }
        bindPremiumFeatures()
        // View.post runs focusPager on the UI thread after the current message, once the layout
        // has been attached.
        premiumLayout.post { profileActivity?.focusPager() }
        premiumLayout.setOnSafeClickListener { purchasePremium() }
        premiumButton.setOnSafeClickListener { purchasePremium() }
        restorePurchaseText.setOnSafeClickListener { restorePurchases() }
        changePasswordText.setOnSafeClickListener { viewModel.openChangePassword() }
        logoutText.setOnSafeClickListener { viewModel.showPremiumDialog() }
    }

    /**
     * Nothing happens unless both the host activity and a loaded product are present.
     */
    fun purchasePremium() {
        ifBothNonNull(profileActivity, viewModel.premiumProductDetails.value) { activity, product ->
            val now = System.currentTimeMillis()
            val lastLogin = AppPreferences.getInstance().lastLogin
            // The limit is 86,400,000 ms; a login 30 hours ago gives 108,000,000 ms, which is
            // older, so the no-internet dialog shows even when online.
            val olderThanOneDay = (now - lastLogin) > 24 * 60 * 60 * 1000
            // Purchase only with a connection and a login within the last day
            if (NetworkStateProvider.isOnline(activity) && !olderThanOneDay) {
                activity.purchasePremium(product)
            } else {
                showNoInternetDialog()
            }
        }
    }

    private fun showNoInternetDialog() {
        profileActivity?.let {
            buildDialog(
                it,
                R.string.txt_error,
                getString(R.string.please_enable_your_internet_connection_try_again),
                1,
                R.string.txt_okay
            ).show()
        }
    }

    private fun restorePurchases() {
    profileActivity?.refreshData()
    }

    private fun observeAccount() {
        // When the activity's user changes, this view model reloads, and its own userLiveData
        // below then rebinds the profile.
        myProfileActivity?.viewModel?.userLiveData?.observe(viewLifecycleOwner) {
            viewModel.refresh()
        }
        // Null users are skipped, so the last bound values stay on screen.
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
            user?.let {
                bindUserProfile(user)
            }
        }
        viewModel.onShowDialog.observe(viewLifecycleOwner) { event ->
            event?.let { handleDialogEvent(it) }
        }

        viewModel.premiumProductDetails.observe(viewLifecycleOwner) { productDetails ->
            productDetails?.let { showPremiumProduct(it) }
        }

        viewModel.premiumTileVisible.observe(viewLifecycleOwner) { premiumTileVisible ->
            setPremiumVisible(premiumTileVisible)
        }
    }

    fun setPremiumVisible(premiumTileVisible: Boolean?) {
        // Both null and false hide the tile and free its space.
        binding.premiumLayout.visibility = if (premiumTileVisible == true) View.VISIBLE else View.GONE

    }

    private fun handleDialogEvent(event: ShowDialogEvent) {
        // Any other type is ignored here.
        if (event.type == 1) {
            showLogoutDialog()
        }
    }

    fun setUserRank(user: User) = with(binding) {
        rankNameText.text = getString(user.userRank.nameRes)
        rankIcon.setImageResource(user.userRank.drawable)
    }

    private fun bindUserProfile(user: User) {
        setUserRank(user)
        binding.descriptionText.setText(user.description.orDefaultIfBlank("-"))
        binding.nicknameValue.setText(user.nickname.orDefaultIfBlank("-"))
        bindCountry(user)
    }

    fun bindCountry(user: User) = with(binding) {
        // A missing countryId, or one that CountryEnum.fromId does not match, falls back to the
        // unknown-country icon and a null name.
        val country = user.location.countryId?.let { CountryEnum.fromId(it) }
        val countryImageResId = country?.let { it.icon } ?: R.drawable.ic_country_unknown
        val countryName = country?.let { getString(it.nameStringRes) }

        countryImage.setImageResource(countryImageResId)
        countryValue.setText(countryName)

        locationValue.setText(user.location.text)
    }

    fun bindPremiumFeatures() {
        showPremiumFeatureText()
    }

    fun showPremiumProduct(productDetails: GoogleStoreProduct) {
        showPremiumPrice(priceStr = productDetails.price.formatted)
    }

    fun showPremiumPrice(priceStr: String) {
        // The formatted price is inserted into the string resource, then the same price text is
        // located again so it can be styled.
        val text = getString(R.string.premium_feature_2, priceStr)
        val ssb = SpannableStringBuilder(text)
        highlightText(ssb, text, priceStr)
        binding.feature2Text.setText(ssb)
    }

    fun showPremiumFeatureText() {
        val text = getString(R.string.premium_feature_1)
        val highlight = getString(R.string.no_more_ads)
        val ssb = SpannableStringBuilder(text)
        highlightText(ssb, text, highlight)
        binding.feature1Text.setText(ssb)
    }

    /**
     * Only the first occurrence of highlight is styled, and highlight must occur in fullText for
     * the span indices to be valid.
     */
    fun highlightText(ssb: SpannableStringBuilder, fullText: String, highlight: String) {
        val span = FontSpan(Fonts.ROBOTO_BOLD)
        val textColorSpan = ForeGroundColorSpanHelper(R.color.text_color)
        val startIndex = fullText.indexOf(highlight)
        val endIndex = startIndex + highlight.length
        // Exclusive-exclusive bounds keep text inserted at either edge outside the bold and color
        // spans.
        ssb.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(textColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun showLogoutDialog() {
        // No dialog is built once the fragment is detached from its activity.
        activity?.let { activity ->
            MaterialDialog(activity).apply {
                title(R.string.do_you_want_to_logout)
                positiveButton(R.string.txt_okay) { _ ->
                    viewModel.dismissDialogAndLogout()
                }
                negativeButton(R.string.txt_cancel) { _ ->
                    viewModel.dismissDialog()
                }
                // Back press or an outside tap also goes to dismissDialog, so the view model is
                // told about every way the dialog can close.
                setOnCancelListener { _ ->
                    viewModel.dismissDialog()
                }
                show()
            }
        }
    }
}
