/*
 * Shows a user's profile: name, email, photo, rank icon, leaderboard position and a two-tab pager.
 * ProfileViewModel holds the state. The activity observes the view model's user, position and
 * dialog LiveData and renders each update, and it forwards button clicks and activity results back
 * to the view model. Dialog events of types 2 to 4 open transaction dialogs, and each dialog
 * method calls clearDialog on the view model before building its dialog.
 */
package ro.cynetor.cards.user.myprofile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.binding.MyProfileBinding
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.logInfo
import app.ext.setOnSafeClickListener
import app.ext.setTabsMargin
import app.profile.stats.StatsPagerAdapter
import app.profile2.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.revenuecat.purchases.models.GoogleStoreProduct
import java.util.Locale
import rank.RankCalculator
import network.NetworkError
import ro.cynetor.cards.players.profile.events.OnShowDialog as DialogEvent
import ro.cynetor.cards.R
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.user.User
import ro.cynetor.cards.views.ViewPagerConfigurator
import language.LanguageManager
import com.afollestad.materialdialogs.MaterialDialog as InfoDialog

class ActivityMyProfile : BaseActivity<MyProfileBinding, ProfileViewModel>() {

    override fun createBinding() = MyProfileBinding.inflate(layoutInflater)

    /**
     * Obtained through Koin's viewModel delegate, so the same instance survives configuration
     * changes.
     */
    override val viewModel: ProfileViewModel by viewModel()

    // region override methods
    override fun observeViewModel() {
        super.observeViewModel()
        // The activity itself is the lifecycle owner, so these observers stop receiving updates
        // once it is destroyed.
        viewModel.userLiveData.observe(activity, this::onUserLoaded)
        viewModel.userPositionLiveData.observe(activity, this::onLeaderboardPositionChanged)
        viewModel.onShowDialog.observe(activity, this::onDialogEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read only on first creation; after recreation the retained view model already
        // holds that state.
        if (savedInstanceState == null) {
            viewModel.readIntentExtras(intent)
        }
        setupListeners()
    }

    override fun onActivityResult(result: ActivityResult, requestCode: Int) {
        super.onActivityResult(result, requestCode)
        // Passes the request code, result code and returned data through unchanged.
        viewModel.onActivityResult(requestCode, result.resultCode, result.data)
    }
    // endregion

    private fun setupListeners() = binding.run {
        // The adapter must be set before the tabs are set up, because TabLayoutMediator.attach
        // throws if the ViewPager2 has no adapter yet.
        setupPagerAdapter()
        setupViewPager()
        ivRank.setOnSafeClickListener(::onRankClick)
        ivBackButton.setOnSafeClickListener(::onBackClick)
        ivEditButton.setOnSafeClickListener(::onEditClick)

    }

    private fun setupPagerAdapter() {
        binding.viewPager.adapter = StatsPagerAdapter(supportFragmentManager, lifecycle)
    }

    private fun setupViewPager() = ifBothNonNull(binding.tabLayout, binding.viewPager) { tab, vp ->
        setupTabs(tab, vp)
    }

    private fun setupTabs(tabLayout: TabLayout, vp: ViewPager2): ViewPagerConfigurator {
        // Titles come from LanguageManager and are uppercased in the default locale. Only
        // positions 0 and 1 have labels, so a pager with more than two pages would throw while the
        // tabs are being built.
        val tabMediator = TabLayoutMediator(tabLayout, vp) { tab, pos ->
            tab.text = when (pos) {
                0 -> LanguageManager.instance.getString(R.string.my_profile)
                1 -> LanguageManager.instance.getString(R.string.statistics)
                else -> throw IllegalArgumentException("Can't get tab pos: $pos")
            }.uppercase(Locale.getDefault())
        }
        tabMediator.attach()

        tabLayout.setSmoothScrollingEnabled(true)

        // Moves the pager to the selected tab's position; reselect and unselect events are
        // ignored.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { model ->
                    vp.currentItem = model.position
                }
            }
        })
        // The margin is the padding_global dimension, converted to pixels.
        resources.getDimensionPixelSize(R.dimen.padding_global).apply {
            tabLayout.setTabsMargin(this)
        }
        // The configurator is attached to the pager and returned to the caller.
        val configurator = ViewPagerConfigurator()
        configurator.attach(vp)
        return configurator
    }

    // region VM callbacks
    val activity get() = this

    /**
     * A null user closes the screen instead of leaving it empty.
     */
    private fun onUserLoaded(user: User?) {
        if (user != null)
            activity.bindUser(user)
        else
            activity.finish()
    }

    private fun onLeaderboardPositionChanged(position: Long?) {
        activity.showLeaderboardPosition(position)
    }

    /**
     * Null events, such as the value after clearDialog, are ignored.
     */
    private fun onDialogEvent(dialogEvent: DialogEvent?) {
        if (dialogEvent != null)
            activity.handleEvent(dialogEvent)
    }
    // endregion

    // region event handlers
    private fun onRankClick(v: View) {
        // Passes the ranks string resource id on to the view model.
        viewModel.showUserRankDialog(R.string.ranks)
    }

    private fun onBackClick(v: View) {
        viewModel.closeScreen()
    }

    private fun onEditClick(v: View) {
        viewModel.onEditProfileRequested()
    }
    // endregion

    // region non VM callbacks

    private fun onPurchaseDialogDismissed(dialog: InfoDialog) {
        activity.finish()
    }
    // endregion

    fun showFailureDialog(onShowDialog: DialogEvent) {
        viewModel.clearDialog()
        // Builds the message from the first data element, read as a NetworkError and formatted as
        // "http: <errorCode> | code: <statusCode> | msg: <message>". When data is null, the
        // message is "N/A".
        val msg = onShowDialog.data?.let { data ->
            val err = data[0] as NetworkError
            "http: " + err.errorCode + " | code: " + err.statusCode + " | msg: " + err.message
        } ?: "N/A"
        val text = getString(R.string.transaction_failed, msg)
        val dialog = InfoDialog(activity)
        dialog.title(R.string.transaction_info)
        dialog.message(text = text)
        // Back and outside touches cannot dismiss the dialog; only OK closes it.
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.positiveButton(R.string.txt_okay)
        dialog.show()
    }

    fun showErrorDialog(onShowDialog: DialogEvent) {
        viewModel.clearDialog()
        // Every data element becomes a format argument of transaction_failed. When data is null,
        // the single argument "-" is used.
        val messageArgs = onShowDialog.data?.toTypedArray() ?: arrayOf("-")
        val text = getString(R.string.transaction_failed, *messageArgs)
        val dialog = InfoDialog(activity)
        dialog.title(R.string.transaction_info)
        dialog.message(text = text)
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.positiveButton(R.string.txt_okay)
        dialog.show()
    }

    fun showPendingDialog() {
        viewModel.clearDialog()
        val dialog = InfoDialog(activity)
        dialog.apply {
            title(R.string.transaction_info)
            message(R.string.transaction_pending)
            cancelable(false)
            cancelOnTouchOutside(false)
            // Unlike the error and failure dialogs, OK here also finishes the activity.
            positiveButton(R.string.txt_okay, click = ::onPurchaseDialogDismissed)
        }
        dialog.show()
    }

    fun loadUserPhoto(user: User) {
        //@formatter:off
        RankCalculator.photoUrl(user, ImageDimension.BIG)?.let { photoUrl: String? ->
            logDebug(TAG, "Loading user photo: $photoUrl")
            Glide
                .with(activity)
                .load(photoUrl)
                .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    logInfo(TAG, "onResourceFailed")
                    // Returning false lets Glide carry on with its default failure handling for
                    // the target.
                    return false
                }
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // The photo view becomes visible only after a successful load. Returning false
                    // lets Glide set the drawable into the view.
                    binding.profilePicture.visibility = View.VISIBLE
                    return false
                }
            }).into(binding.profilePicture)
        }
        //@formatter:on
    }

    fun setUserRank(user: User) {
        //@formatter:off
        user.userRank.drawable.let { res ->
            binding.ivRank.setImageResource(res)
        }
        //@formatter:on
    }

    /**
     * Fills the name through RankCalculator.displayName, then the email, the photo and the rank
     * icon.
     */
    private fun bindUser(user: User) = binding.run {
        tvUserName.text = RankCalculator.displayName(user)
        tvUserEmail.text = user.email
        loadUserPhoto(user)

        // Set user rank
        setUserRank(user)
    }

    /**
     * Acts only when the view model's scroll flag is set. requestChildFocus on the parent makes a
     * scrolling parent such as ScrollView bring the pager into view.
     */
    fun focusPager() {
        if (viewModel.isScrollToPremiumViews) {
            binding.viewPager.let { vp ->
                vp.parent.requestChildFocus(vp, vp)
            }
        }
    }

    fun handleEvent(onShowDialog: DialogEvent) {
        // Type 2 is pending, 3 is error and 4 is failure. Any other type shows nothing, and
        // clearDialog is not called for it.
        when (onShowDialog.type) {
            2 -> showPendingDialog()
            3 -> showErrorDialog(onShowDialog)
            4 -> showFailureDialog(onShowDialog)
        }
    }

    fun purchasePremium(premiumProduct: GoogleStoreProduct) {
        // Passes this activity to the view model together with the chosen product.
        viewModel.upgradePremium(this, premiumProduct)
    }

    fun refreshData() {
        viewModel.restorePurchases()
    }

    fun showLeaderboardPosition(userPosition: Long?) {
        // A non-null position, for example 12, is formatted into leaderboard_position and also
        // passed to positionLayout. A null position hides both the text and positionLayout.
        if (userPosition != null) {
            val userPosLong = userPosition
            binding.tvUserLeaderboard.text = getString(R.string.leaderboard_position, userPosLong)
            binding.tvUserLeaderboard.visibility = View.VISIBLE
            binding.positionLayout.setPosition(userPosLong)
        } else {
            binding.tvUserLeaderboard.visibility = View.GONE
            binding.positionLayout.visibility = View.GONE
        }
    }

    // region others

    companion object {

        val TAG: String = ActivityMyProfile::class.java.simpleName

        /**
         * Stores the flag under the key "KEY_SCROLL_TO_PREMIUM_VIEWS".
         */
        fun buildExtras(scrollToPremiumViews: Boolean): Bundle =
            bundleOf("KEY_SCROLL_TO_PREMIUM_VIEWS" to scrollToPremiumViews)

        /**
         * Builds an explicit intent for this screen that carries the scroll flag as an extra.
         */
        fun createIntent(activity: Activity, scrollToPremiumViews: Boolean): Intent =
            Intent(activity, ActivityMyProfile::class.java).apply { putExtras(buildExtras(scrollToPremiumViews)) }
    }

}
