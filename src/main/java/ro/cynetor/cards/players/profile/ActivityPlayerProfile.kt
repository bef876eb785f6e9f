/*
 * Shows a player's profile screen: name, nickname, rank, photo, leaderboard position and a two-tab
 * pager, all driven by a view model built from the launching intent. observeViewModel pushes
 * LiveData changes into the views. Position changes go through updatePosition and then
 * setPositionLayout, and player changes go through bindPlayer and loadPlayerPhoto. Report dialogs
 * are opened only in response to OnShowDialog events, and their selections and cancellations are
 * passed back to the view model.
 */
package ro.cynetor.cards.players.profile

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayout
import app.ext.applySpansToMatch
import app.ext.logDebug
import app.ext.logInfo
import app.ext.setOnSafeClickListener
import app.ext.setTabsMargin
import app.location2.MainPagerAdapter
import app.location2.PlayerProfileViewModel
import app.player.mapper.getFullNameOrDash
import app.player.mapper.getNicknameOrDash
import app.player.mapper.getProfileImageUrl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import dialogs.ReportDialogBuilder
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.events.OnShowDialog
import ro.cynetor.cards.report.ReportEnum
import ro.cynetor.cards.screens.base.BaseActivity
import language.LanguageManager
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.views.FontSpan
import ro.cynetor.cards.views.ViewPagerConfigurator
import app.binding.PlayerProfileBinding
import java.util.Locale

class ActivityPlayerProfile :
    BaseActivity<PlayerProfileBinding, PlayerProfileViewModel>() {

    /**
     * Koin hands the activity's Intent to the view model's factory, so the profile's inputs come
     * from whatever extras launched this screen.
     */
    override val viewModel: PlayerProfileViewModel by viewModel {
        parametersOf(intent)
    }

    val pagerAdapter by lazy {
        MainPagerAdapter(supportFragmentManager, lifecycle)
    }

    /**
     * Resolved once from the application resources, on first use by updatePosition.
     */
    private val textSizeMedium: Int by lazy {
        App.app.getResources().getDimensionPixelSize(R.dimen.text_size_medium)
    }

    /**
     * Corner radius in pixels for the rounded photo transform in loadPlayerPhoto.
     */
    val roundedCornersRadius: Int by lazy {
        App.app.getResources().getDimensionPixelSize(R.dimen.rounded_corners_player_photo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        binding.viewPager.adapter = pagerAdapter

        setupTabs()

        binding.ivBackButton.setOnSafeClickListener {
            viewModel.openReportScreen()
        }
        binding.ivReport.setOnSafeClickListener {
            viewModel.showGenericDialog()
        }
    }

    override fun createBinding(): PlayerProfileBinding = PlayerProfileBinding.inflate(layoutInflater)

    /**
     * The picker dismisses itself before passing the chosen reason on. Both the cancel button and
     * cancelling the dialog call clearDialog, so every way of closing it reaches the view model.
     */
    fun showReportDialog() {
        val dialog = ReportDialogBuilder(this)
            .onReportSelected { dialogParam, reportEnum, text ->
                logDebug(TAG, "showReportUserDialog -> selection: $reportEnum, $text")
                dialogParam.dismiss()
                viewModel.showReportDialog(reportEnum)
            }
        dialog.negativeButton(R.string.txt_cancel) {
            viewModel.clearDialog()
        }
        dialog.setOnCancelListener {
            viewModel.clearDialog()
        }
        dialog.show()
    }

    fun onTextBoxReportDialog(event: OnShowDialog) {
        val dialog = ReportDialogBuilder(this)
            .onReasonSelected(event.data!![0] as ReportEnum) { text, enum ->
                viewModel.onReportTextSubmitted(text, enum)
            }
        dialog.setOnCancelListener {
            viewModel.clearDialog()
        }
        dialog.show()
    }

    /**
     * LiveData observers are bound to this activity's lifecycle, so updates stop after
     * destruction. Null player and dialog values are ignored instead of clearing the views.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        with(viewModel) {
            playerLiveData.observe(this@ActivityPlayerProfile) {
                it?.let { player -> bindPlayer(player) }
            }
            playerPosition.observe(this@ActivityPlayerProfile) {
                updatePosition(it)
            }
            onShowDialog.observe(this@ActivityPlayerProfile) {
                it?.let { dialog -> onDialogEvent(dialog) }
            }
            isReportRequestInProgress.observe(this@ActivityPlayerProfile) {
                // Keeps the report icon disabled while a report request is running, which blocks a
                // second submission until the view model flips the flag back.
                binding.ivReport.isEnabled = !it
            }
        }
    }

    /**
     * A null position hides the position layout, and any other value shows it and forwards the
     * value.
     */
    fun setPositionLayout(position: Long?) {
        position?.let {
            binding.playerPosition.run {
                isVisible = true
                setPosition(it)
            }
        } ?: run {
            binding.playerPosition.isVisible = false
        }
    }

    /**
     * With no big-size image URL the method returns early, and the picture view keeps its current
     * visibility.
     */
    fun loadPlayerPhoto(player: Player) {
        val url = player.getProfileImageUrl(ImageDimension.BIG) ?: return
        logDebug(TAG, "Loading user photo: $url")
        Glide.with(this)
            .load(url)
            .transform(CenterCrop(), RoundedCorners(roundedCornersRadius))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    logInfo(TAG, "onResourceFailed")
                    // Returning false lets Glide carry on with its default failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The picture is made visible only once an image has actually loaded.
                    // Returning false still lets Glide put the drawable into the view.
                    binding.ivProfilePicture.isVisible = true
                    return false
                }
            })
            .into(binding.ivProfilePicture)
    }

    private fun bindPlayer(player: Player) {
        binding.tvPlayerName.text = player.getFullNameOrDash()
        binding.tvNicknameValue.text = player.getNicknameOrDash()
        // Rank text comes from the string resource that the player's rank points to.
        binding.tvPlayerRank.text = getString(player.userRank.nameRes)

        loadPlayerPhoto(player)
    }

    /**
     * For position 5, the match text is "#5" and the title is the leaderboard_position string
     * formatted with 5. Both are passed to applySpansToMatch along with a Roboto Medium span and a
     * medium pixel-size span. Null hides the text, and setPositionLayout then handles the second
     * position view in either case.
     */
    fun updatePosition(intPosition: Long?) {
        intPosition?.let {
            binding.tvPlayerPosition.isVisible = true

            val heightString = String.format("#%d", it)
            val title = getString(R.string.leaderboard_position, it)
            val builder = SpannableStringBuilder(title)
            builder.applySpansToMatch(
                title,
                heightString,
                FontSpan(Fonts.ROBOTO_MEDIUM),
                AbsoluteSizeSpan(textSizeMedium, false)
            )
            binding.tvPlayerPosition.text = builder

        } ?: run {
            binding.tvPlayerPosition.isVisible = false
        }

        setPositionLayout(intPosition)
    }

    /**
     * Event types other than the two report types are ignored.
     */
    fun onDialogEvent(event: OnShowDialog) {
        when (event.type) {
            OnShowDialog.reportUser -> showReportDialog()
            OnShowDialog.reportUserTextBox -> onTextBoxReportDialog(event)
        }
    }

    /**
     * The mediator's labeller throws for any position other than 0 or 1, so the pager adapter must
     * not expose more than two pages. Labels are upper-cased in the device's default locale.
     */
    fun setupTabs() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> LanguageManager.instance.getString(R.string.about_the_player)
                1 -> LanguageManager.instance.getString(R.string.statistics)
                else -> throw IllegalArgumentException("Invalid tab position: $position")
            }.uppercase(Locale.getDefault())
        }.attach()

        binding.tabLayout.isSmoothScrollingEnabled = true
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tapping a tab moves the pager to that page.
                tab?.let { binding.viewPager.currentItem = it.position }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        val paddingGlobal = resources.getDimensionPixelSize(R.dimen.padding_global)
        binding.tabLayout.setTabsMargin(paddingGlobal)
        // Run after the adapter and mediator are attached, since setupViews sets the adapter
        // before calling this method.
        ViewPagerConfigurator().configure(binding.viewPager)
    }

    companion object {
        private val TAG = ActivityPlayerProfile::class.java.simpleName
    }
}
