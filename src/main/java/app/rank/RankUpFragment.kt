/*
 * Dialog fragment that shows the rank the user has just earned and, if one exists, the next rank.
 * When there is a next rank it also logs a LevelUp analytics event. Its view model starts loading
 * the current user when it is created. Once the view exists, the fragment observes that user and
 * redraws the earned and next rank for each non-null value. View creation also schedules a delayed
 * sound task, which onDestroyView cancels, and starts a pulse animation on the rank image. The
 * new-game button only dismisses the dialog.
 */
package app.rank

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import events.AnalyticsEventBuilder
import app.binding.RankUpBinding
import app.ext.applySpansToMatch
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import app.game.SoundManager
import rank.RankCalculator
import org.koin.android.ext.android.getKoinScope as componentScope
import timer.DelayedRunnable
import org.koin.viewmodel.resolveViewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class RankUpFragment : BaseDialogFragment<RankUpBinding> {

    constructor() : super()

    constructor(style: Int) : super(style)

    // Resolved from this fragment's own view model store, in this component's dependency scope
    private val viewModel: RankViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model loads the user in its init block. The first access here, from
        // onViewCreated, therefore starts that load whenever no model exists yet in
        // viewModelStore.
        resolveViewModel(
            RankViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = componentScope(),
            parameters = null
        )
    }

    /**
     * Scheduled in onViewCreated and cancelled in onDestroyView, so its sound is tied to the
     * current view's lifetime.
     */
    private val delayedTask = object : DelayedRunnable(300L) {
        override fun run() {
            SoundManager.instance.selectAndPlay(4)
        }
    }

    /**
     * Resolved once, on its first use in showEarnedRank, from the same component scope as the view
     * model.
     */
    private val analyticsLazy: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        componentScope().get(AnalyticsTracker::class, null, null)
    }

    override val dialogName: String
        get() = TAG

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    /**
     * A null user is ignored and leaves the current views unchanged.
     */
    private fun showUserRank(user: User?) {
        user?.let {
            showEarnedRank(user.userRank)
        }
    }

    private fun onUserChanged(user: User?) {
        showUserRank(user)
    }

    private fun setupNewGameButton() {
        // The click handler goes through setOnSafeClickListener, and the clicked view it receives
        // is not used.
        binding.btnNewGame.setOnSafeClickListener(::dismissOnClick)
    }

    /**
     * A null rank hides the whole next-rank wrapper. Otherwise the localized rank name is put into
     * the template string, and the color and font spans are handed to applySpansToMatch together
     * with that name.
     */
    fun showNextRank(nextRank: UserRank?) {
        if (nextRank == null) {
            binding.llNextRankWrapper.visibility = View.GONE
        } else {
            binding.llNextRankWrapper.visibility = View.VISIBLE
            val rankName = getString(nextRank.nameRes)
            val youTekName = getString(R.string.your_next_rank_is_name_of_rank, rankName)
            val spannable = SpannableStringBuilder(youTekName)

            val textColorSpan = ForeGroundColorSpanHelper(R.color.text_color)
            val boldSpan = FontSpan(Fonts.ROBOTO_MEDIUM)
            spannable.applySpansToMatch(youTekName, rankName, textColorSpan, boldSpan)
            binding.tvNextRankName.text = spannable
            binding.ivNextRank.setImageResource(nextRank.drawable)
        }
    }

    /**
     * The next rank is computed from the user currently held in the view model's LiveData, not
     * from a parameter. If that value is null, the next-rank area is hidden and no analytics event
     * is logged.
     */
    fun showEarnedRank(userRank: UserRank) {
        binding.ivRank.setImageResource(userRank.drawable)
        val rankName = getString(userRank.nameRes)
        binding.tvRankName.text = rankName
        // Show 'Congratulations! You just earned the RANK NAME'

        // "You just earned the RANK NAME", part in light bold color
        val congratulations = getString(R.string.congratulations_you_just_earned_rank, rankName)
        val spannable = SpannableStringBuilder(congratulations)

        val textColorSpan = ForeGroundColorSpanHelper(R.color.text_color_light)
        val boldSpan = FontSpan(Fonts.ROBOTO_MEDIUM)
        spannable.applySpansToMatch(congratulations, rankName, textColorSpan, boldSpan)

        binding.tvCongratulations.text = spannable

        // Show next rank
        val user = viewModel.userLiveData.value

        val nextRank = user?.let {
            RankCalculator.getNextRank(user)
        }
        showNextRank(nextRank)

        // The event is logged only when RankCalculator returns a next rank, and it carries that
        // rank's name under next_rank.
        if (nextRank != null) {
            val event = AnalyticsEventBuilder.build(
                this,
                "next_rank" to nextRank.name
            )
            analyticsLazy.logEvent("LevelUp", event)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RankUpBinding {
        return RankUpBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Adds only a debug log on top of the base class, and only when the base class returns a
        // view.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            logDebug(TAG, "onCreateView()")
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delayedTask.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupNewGameButton()

        // Observing with viewLifecycleOwner ties the observer to the view's lifetime. LiveData
        // also delivers its latest value to a new active observer, so a user published before the
        // view existed is still shown.
        viewModel.userLiveData.observe(viewLifecycleOwner) { onUserChanged(it) }
        delayedTask.schedule()

        pulseAvatar()
    }

    /**
     * Animates ivRank's scale from its current value to 1.5 over 400 ms. With repeatCount 6 and
     * REVERSE mode it runs 7 passes (forward, back, …, forward), about 2800 ms in total, and ends
     * at 1.5 scale.
     */
    fun pulseAvatar() {
        val scaleX: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.5f)
        val scaleY: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.5f)
        val animation =
            ObjectAnimator.ofPropertyValuesHolder(binding.ivRank, scaleX, scaleY).apply {
                duration = 400
                repeatCount = 6
                repeatMode = ValueAnimator.REVERSE
            }

        animation.start()
    }

    companion object {
        /**
         * Used both as the dialogName and as the debug log tag.
         */
        val TAG = RankUpFragment::class.java.simpleName
    }
}
