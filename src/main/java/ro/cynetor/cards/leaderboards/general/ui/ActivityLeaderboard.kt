/*
 * Shows a paged leaderboard of players in a vertical list, driven by LiveData from the view model.
 * Each non-empty list goes to the adapter; a null or empty list hides the list and shows the
 * empty-state layout instead. Scrolling to the end asks the view model for more rows, and the
 * scroll direction slides the bottom panel in or out. Inserted rows may trigger one smooth scroll
 * to the index the view model reports. The adapter's listener points at the view model only while
 * the screen is resumed.
 */
package ro.cynetor.cards.leaderboards.general.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.binding.LeaderboardBinding
import ro.cynetor.cards.players.profile.events.OnShowDialog as DialogState
import app.ext.addDividerDecoration
import app.ext.logDebug
import ro.cynetor.cards.players.Player
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.players.PlayerAdapter
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.views.EndlessScrollListener
import ro.cynetor.cards.views.ScrollDirectionListener
import ixrezo.RankingsDialog
import app.leaderboard.viewmodel.LeaderboardViewModel

internal class ActivityLeaderboard : BaseActivity<LeaderboardBinding, LeaderboardViewModel>() {

    /**
     * Makes maybePrefetchPage scroll at most once for this activity instance.
     */
    private var hasPrefetched = false
    override val viewModel: LeaderboardViewModel by viewModel()
    /**
     * Last requested panel state. It starts true, so an early scroll-up does nothing.
     */
    private var isBottomViewVisible = true
    private val adapter: PlayerAdapter by lazy { PlayerAdapter(viewModel) }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.players.observe(this) {
            updatePlayers(it)
        }

        viewModel.bottomText.observe(this) {
            binding.bottomText.text = it
        }

        viewModel.onShowDialog.observe(this) { onShowDialog ->
            onShowDialog ?: return@observe
            handleDialog(onShowDialog)
        }
    }

    private fun hideBottomView() {
        setBottomViewVisible(false)
    }

    private fun handleDialog(onShowDialog: DialogState) {
        val type = onShowDialog.type

        // Only showRank events are handled; any other type is dropped.
        if (type == DialogState.showRank) {
            // A null data array or a null first element ends handling with no dialog.
            val args = onShowDialog.data ?: return
            val arg = args[0] ?: return

            // The first element must be a UserRank; any other type throws ClassCastException here.
            val userRank = arg as UserRank
            showUserRankDialog(userRank)
        }
    }

    private fun maybePrefetchPage() {
        // This one value is both the item-count threshold and the scroll target.
        val nextPage = viewModel.userListIndexPosition.value ?: return

        // Skips when there are fewer rows than the target (for example 40 rows with target 60),
        // when the target is above 1000, or once a scroll has already run.
        if (adapter.itemCount < nextPage || nextPage > 1000 || hasPrefetched) {
            return
        }

        hasPrefetched = true

        // SNAP_TO_START brings the target row to the top of the list rather than just into view.
        val smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }

        smoothScroller.setTargetPosition(nextPage)
        // Posted so the scroll starts on a later main-thread pass, after the current insertion has
        // been handled.
        binding.leaderboardRecycler.post {
            ((binding.leaderboardRecycler.layoutManager) as LinearLayoutManager).startSmoothScroll(smoothScroller)
        }
    }

    override fun inflateBinding() = LeaderboardBinding.inflate(layoutInflater)

    private fun showBottomView() {
        setBottomViewVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused so row events do not reach the view model off-screen; onResume
        // attaches it again.
        adapter.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        adapter.setListener(viewModel)
    }

    private fun showUserRankDialog(userRank: UserRank) {
        RankingsDialog(this, "General leaderboard", userRank).show().show()
    }

    private fun setBottomViewVisible(visible: Boolean) {
        // A repeated state returns before logging or animating, so a steady scroll does not
        // restart the slide.
        if (visible == isBottomViewVisible) return

        isBottomViewVisible = visible
        logDebug(TAG, "toggleBottomView: $visible")

        // Shown maps to 0; hidden maps to the panel's own height, for example 120 px gives 120f,
        // which pushes it fully down.
        val destinationY = binding.bottomWrapper.height * (if (visible) 0f else 1f)
        // Already at the target position.
        val currentY = binding.bottomWrapper.translationY
        if (currentY == destinationY) return

        // A ViewPropertyAnimator starts by itself, so no start call is needed.
        binding.bottomWrapper.animate()
            .translationY(destinationY)
            .setDuration(ANIMATION_DURATION)
    }

    override fun setupToolbar(toolbar: Toolbar, title: Int?) {
        setSupportActionBar(toolbar)

        // Show the back button.
        with(supportActionBar) {
            // Safe calls are used because supportActionBar is null when no action bar is set.
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun updatePlayers(players: List<Player>?) {
        val visible = if (players != null) {
            // An empty list is never submitted, so the adapter keeps its old rows while the empty
            // layout covers them.
            val exists = players.size > 0

            if (exists) {
                adapter.submitList(players)
            }

            exists
        } else {
            false
        }

        updateVisibility(visible)
    }

    private fun setupRecyclerView() {
        binding.leaderboardRecycler.addDividerDecoration(this)
        binding.leaderboardRecycler.adapter = adapter

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL

        binding.leaderboardRecycler.layoutManager = layoutManager

        // One listener loads more rows at the end of the list; the other toggles the bottom panel
        // by scroll direction.
        binding.leaderboardRecycler.addOnScrollListener(
            ReachedBottomListener(
                layoutManager,
                this,
            ),
        )
        binding.leaderboardRecycler.addOnScrollListener(object : ScrollDirectionListener() {
            override fun onScrollUp() {
                showBottomView()
            }

            override fun onScrollDown() {
                hideBottomView()
            }
        })

        // Every insertion, including pages added after loadMoreIfAvailable, rechecks the prefetch;
        // hasPrefetched caps it at one scroll.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                maybePrefetchPage()
            }
        })
    }

    private fun updateVisibility(visible: Boolean) {
        binding.leaderboardRecycler.isVisible = visible
        // The two views stay opposite: the list shows exactly when the empty layout is gone.
        binding.emptyLeaderboardLayout.isGone = visible
    }

    private fun setupViews() {
        val toolbar = binding.toolbar
        setupToolbar(toolbar, null)

        setupRecyclerView()

        // Makes links inside the bottom text respond to taps.
        binding.bottomText.movementMethod = LinkMovementMethod.getInstance()
    }

    private inner class ReachedBottomListener(
        leaderboardLayoutManager: LinearLayoutManager,
        private val mActivityLeaderboard: ActivityLeaderboard,
    ) : EndlessScrollListener(leaderboardLayoutManager) {

        /**
         * Called by the EndlessScrollListener base; it forwards to the view model's
         * loadMoreIfAvailable.
         */
        override fun onReached() {
            logDebug(TAG, "onReached()")
            mActivityLeaderboard.viewModel.loadMoreIfAvailable()
        }
    }

    companion object {
        private val TAG: String = ActivityLeaderboard::class.java.simpleName
        /**
         * Length of the bottom panel slide, in milliseconds.
         */
        private const val ANIMATION_DURATION = 500L
    }
}
