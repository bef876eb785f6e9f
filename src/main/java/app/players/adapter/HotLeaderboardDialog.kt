/*
 * Shows a leaderboard dialog driven by HotLeaderboardViewModel: its live data set the player list,
 * the highlighted period tab, a loading overlay, the bottom text, and requests to open activities
 * or other dialogs, while clicks are passed back to the view model. onViewCreated fixes the order.
 * It first sets up the listeners and the list's layout manager, then stores the opponent taken
 * from the current game on the view model, and only then calls observeViewModel, which reads that
 * opponent. The period tabs map to Period values through their view ids. A bottom text without a
 * spannable switches the area to register and sign-in buttons.
 */
package app.players.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsTracker
import app.json.jsonObjectOf as build
import app.ui.bottom.BottomText
import app.binding.DialogHotLeaderboardBinding
import ro.cynetor.cards.players.profile.events.OnShowDialog as DialogEvent
import events.ActionEvent
import events.RankEvent
import app.ext.addDividerDecoration
import app.ext.applySpansToMatch
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import app.prefs.AppPreferences

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.views.FontSpan

import ixrezo.RankingsDialog

class HotLeaderboardDialog : BaseDialogFragment<DialogHotLeaderboardBinding> {
    companion object {
        /**
         * Also returned as dialogName and used as the tag for debug logging.
         */
        val TAG = "MelbeRaDialog"
    }

    /**
     * The system recreates fragments through the no-argument constructor, so it has to stay beside
     * the style constructor.
     */
    constructor() : super()

    constructor(style: Int) : super(style)

    val viewModel: HotLeaderboardViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Built on first use, which happens in setupListeners after the view exists, so binding is
     * ready; order does not matter because periodForView maps by id.
     */
    val textViews: List<TextView> by lazy {
        listOf(
            binding.tvToday,
            binding.tvWeek,
            binding.tvMonth
        )
    }
    /**
     * Background of the selected tab; unselected tabs get plain white in selectPeriod.
     */
    val selectedColor: Int by lazy {
        ContextCompat.getColor(App.app, R.color.selected_row_background)
    }
    val typefaceMedium: Typeface? by lazy { ResourcesCompat.getFont(App.app, R.font.roboto_medium) }
    val typefaceRegular: Typeface? by lazy { ResourcesCompat.getFont(App.app, R.font.roboto_regular) }

    private var adapter: PlayerAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private fun observeViewModel() {
        // onViewCreated sets opponentPlayer just before this runs; when it is null the opponent
        // line is hidden.
        viewModel.opponentPlayer?.let {
            binding.tvGameAgainst.isVisible = true

            val opponentName = getString(it.nameRes)
            val appName = getString(R.string.game_against_opponent_player, opponentName)
            val text = SpannableStringBuilder(appName)
            // Only the opponent's name inside the formatted sentence gets the medium font, not the
            // rest of the text.
            text.applySpansToMatch(appName, opponentName, FontSpan(Fonts.ROBOTO_MEDIUM))

            binding.tvGameAgainst.text = text
        } ?: run {
            binding.tvGameAgainst.isGone = true
        }

        viewModel.startActivity.observe(viewLifecycleOwner, ::handleActionEvent)
        viewModel.period.observe(viewLifecycleOwner, ::onPeriodSelected)
        viewModel.isRequestInProgress.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.onShowDialog.observe(viewLifecycleOwner, ::onDialogRequest)
        viewModel.bottomText.observe(viewLifecycleOwner, ::onBottomTextEvent)
        viewModel.showSweetDialog.observe(viewLifecycleOwner, ::onEvent)
    }

    /**
     * Starts the event with the host activity and then closes the dialog; if the fragment is
     * detached, nothing happens and the dialog stays open.
     */
    private fun handleActionEvent(actionEvent: ActionEvent) {
        activity?.let {
            actionEvent.start(it)
            dismiss()
        }
    }

    /**
     * Null values from the live data are ignored, leaving the current state in place.
     */
    private fun onPeriodSelected(period: Period?) = period?.let { selectPeriod(it) }

    private fun onLoadingChanged(loading: Boolean?) = loading?.let { binding.rlLoading.isVisible = it }

    private fun onDialogRequest(onShowDialog: DialogEvent?) = onShowDialog?.let { handleDialog(it) }

    private fun onBottomTextEvent(bottomText: BottomText?) = setBottomText(bottomText)

    /**
     * The host activity must be a BaseActivity, since the cast throws for any other type.
     */
    private fun onEvent(event: RankEvent) {
        activity?.let { (it as BaseActivity<*, *>).onRankEvent(event) }
    }

    private fun setupLeaderboard() {
        activity?.let {
            binding.rvLeaderboard.addDividerDecoration(it)

            layoutManager = LinearLayoutManager(it).apply {
                orientation = RecyclerView.VERTICAL
            }

            binding.rvLeaderboard.layoutManager = layoutManager
        }

        viewModel.players.observe(viewLifecycleOwner, ::onLeaderboardLoaded)
    }

    /**
     * A null or empty list shows the no-results panel; each non-empty list gets a fresh adapter
     * and then scrolls to the saved index.
     */
    private fun onLeaderboardLoaded(list: List<Player>?) {
        list?.takeUnless { it.isEmpty() }?.let {
            binding.rvLeaderboard.isVisible = true
            binding.llNoResult.isGone = true
            activity?.let { context ->
                adapter = PlayerAdapter(it, viewModel)
                binding.rvLeaderboard.adapter = adapter
                // Runs after the adapter is attached, so the target row exists for the scroller.
                scrollToSavedPosition()
            }
        } ?: showNoResults()
    }

    private fun setupListeners() {
        binding.ivClose.setOnSafeClickListener(::onCloseClicked)
        textViews.forEach { view ->
            view.setOnSafeClickListener(::onPeriodClicked)
        }
        // Called here so the layout manager exists before observeViewModel subscribes and before
        // the first list arrives.
        setupLeaderboard()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onPeriodClicked(view: View) {
        // Only tells the view model; restyling happens when its period live data calls
        // selectPeriod.
        viewModel.onPeriodSelected(periodForView(view as TextView))
    }

    private fun handleDialog(onShowDialog: DialogEvent) {
        when (onShowDialog.type) {
            // Only showRank is handled, and the first element of data is cast to UserRank; other
            // types are ignored.
            DialogEvent.showRank -> {
                onShowDialog.data?.get(0)?.let {
                    showUserRankDialog(it as UserRank)
                }
            }
        }
    }

    private fun onRegisterClicked(view: View) = viewModel.openRegisterScreen()
    private fun onSignInClicked(view: View) = viewModel.openLoginScreen()

    fun selectPeriod(period: Period) {
        // Logged on every period change, including the first value delivered when observing
        // starts.
        analytics.logEvent("ShowMelbeRa", build("period" to period.name))

        // Medium font and the selected color go to the tab whose id maps to the period, regular
        // font and white to the others.
        textViews.forEach { view ->
            val selected = period == periodForView(view)

            view.typeface = if (selected) typefaceMedium else typefaceRegular
            val backgroundRes = if (selected) selectedColor else Color.WHITE
            view.setBackgroundColor(backgroundRes)
        }
    }

    /**
     * Throws for any other id, so only the three tab views may route clicks through
     * onPeriodClicked.
     */
    fun periodForView(textView: TextView): Period {
        return when (textView.id) {
            R.id.tv_today -> Period.DAY
            R.id.tv_week -> Period.WEEK
            R.id.tv_month -> Period.MONTH
            else -> throw IllegalArgumentException("Can't identify period for id: ${textView.id}")
        }
    }

    fun scrollToSavedPosition() {
        // No saved index means no scroll; with index 12, row 12 is scrolled up to the top edge of
        // the list.
        viewModel.userListIndexPosition.value?.let { listPos ->
            val smoothScroller = TopSmoothScroller(context).apply {
                targetPosition = listPos
            }
            layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): DialogHotLeaderboardBinding =
        DialogHotLeaderboardBinding.inflate(layoutInflater, container, false)

    fun showUserRankDialog(userRank: UserRank) {
        activity?.let {
            RankingsDialog(it, "Hot leaderboard", userRank).show().show()
        }
    }

    /**
     * Swaps the bottom text for the auth panel and attaches the register and sign-in click
     * handlers each time it runs.
     */
    fun showAuthRequired() {
        binding.tvBottomText.isGone = true
        binding.llAuthRequired.isVisible = true
        binding.btnRegister.setOnSafeClickListener(::onRegisterClicked)
        binding.btnSignIn.setOnSafeClickListener(::onSignInClicked)
    }

    override val dialogName: String
        get() = TAG

    fun showNoResults() {
        binding.rvLeaderboard.isGone = true
        binding.llNoResult.isVisible = true
    }

    // Scrolls so that the target row ends up at the top of the list
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * SNAP_TO_START aligns the target row's top with the list's top, instead of scrolling only
         * far enough to make it visible.
         */
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            logDebug(TAG, "onCreateView()")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter's listener once the view is gone.
        adapter?.setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()

        game?.let {
            // Uses the current game's player id, falling back to the stored last-played id; -1
            // means none, so opponentPlayer stays unset.
            val gamePlayerId = it.gameState.current?.playerId ?: AppPreferences.getInstance().lastGamePlay

            if (gamePlayerId != -1) {
                viewModel.opponentPlayer = OpponentPlayer.fromId(gamePlayerId)
            }
        }

        observeViewModel()
    }

    /**
     * A null bottomText or a null spannable both lead to the auth panel.
     */
    fun setBottomText(bottomText: BottomText?) {
        bottomText?.spannable?.let {
            binding.tvBottomText.text = it
        } ?: showAuthRequired()
    }
}
