/*
 * Shows the end-of-round result dialog for the local player (gameState.wall) and the opponent
 * (gameState.current). bindViews looks up the views, resolves the three colours and calls
 * showRoundResults. showRoundResults fills in each side's bid, required points,
 * hand-plus-announcement sum and point change, and writes the old scores. It then starts a timed
 * chain: scoreUpdater moves both scores from old to new after 250 ms, then schedules leadUpdater,
 * which 600 ms later says who leads. Both runnables are cancelled on pause and when the view is
 * destroyed, and the dialog closes only through its continue button.
 */
package app.bidding

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.binding.GameTurnEndDialogBinding
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.views.ScoreView
import timer.DelayedRunnable
import app.util.CardHelper

class ResultDialogFragment : BaseDialogFragment<GameTurnEndDialogBinding> {

    @Keep
    constructor() : super()

    @Keep
    constructor(arrayIndex: Int) : super(arrayIndex)

    /**
     * Each player-side view has an opponent counterpart, and showRoundResults fills the two sets
     * in mirrored blocks.
     */
    private lateinit var youBidView: TextView
    private lateinit var opponentBidView: TextView

    private lateinit var requiredPointsView: TextView
    private lateinit var opponentRequiredPointsView: TextView

    private lateinit var accumulatedPointsView: TextView
    private lateinit var opponentAccumulatedPointsView: TextView

    private lateinit var youMadeView: TextView
    private lateinit var opponentMadeView: TextView

    private lateinit var pointCountView: TextView
    private lateinit var opponentPointCountView: TextView

    private lateinit var playerScoreView: ScoreView
    private lateinit var opponentScoreView: ScoreView

    private lateinit var descriptionView: TextView

    /**
     * The three colours stay 0 until bindViews resolves them, so every span built before that
     * would use colour 0.
     */
    @ColorInt
    private var blackColor = 0

    @ColorInt
    private var greenColor = 0

    @ColorInt
    private var redColor = 0

    /**
     * Bolds and colours the last right.length characters of fullText, so the highlight lands on
     * right only when fullText ends with it. Passing the same string twice colours all of it, as
     * the point-change lines do.
     */
    private fun colorizeSuffix(@ColorInt color: Int, fullText: String, right: String): Spanned {
        val startIndex = fullText.length - right.length
        val endIndex = startIndex + right.length
        val boldSpannable = SpannableStringBuilder(fullText)
        boldSpannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        boldSpannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return boldSpannable
    }

    /**
     * Must run after the view is inflated. It looks up every lateinit view and resolves the
     * colours before showRoundResults reads any of them.
     */
    private fun bindViews(viewRoot: View) {
        youBidView = viewRoot.findViewById(R.id.tv_you_bid)
        opponentBidView = viewRoot.findViewById(R.id.tv_opponent_player_bid)
        requiredPointsView = viewRoot.findViewById(R.id.tv_required_points)
        opponentRequiredPointsView = viewRoot.findViewById(R.id.tv_opp_required_points)
        accumulatedPointsView = viewRoot.findViewById(R.id.tv_accumulated_points)
        opponentAccumulatedPointsView = viewRoot.findViewById(R.id.tv_opp_accumulated_points)
        youMadeView = viewRoot.findViewById(R.id.tv_you_made)
        opponentMadeView = viewRoot.findViewById(R.id.tv_opponent_made)
        pointCountView = viewRoot.findViewById(R.id.tv_point_count)
        opponentPointCountView = viewRoot.findViewById(R.id.tv_opponent_point_count)
        playerScoreView = viewRoot.findViewById(R.id.tv_current_player_score)
        opponentScoreView = viewRoot.findViewById(R.id.tv_opponent_player_score)
        descriptionView = viewRoot.findViewById(R.id.tv_description)

        viewRoot.findViewById<View>(R.id.btn_continue).setOnSafeClickListener { handleClick(it) }

        // These colours are read from the application context, so they resolve even before the
        // dialog's own context is used.
        blackColor = ContextCompat.getColor(App.app, R.color.color_black)
        greenColor = ContextCompat.getColor(App.app, R.color.color_green)
        redColor = ContextCompat.getColor(App.app, R.color.color_red)

        showRoundResults()
    }

    /**
     * Builds both result blocks from the current game state. A side can lose only if it holds the
     * bid: the player when starterId is -1, otherwise the opponent. Here game and both player
     * states are required, and the !! throws if any is null.
     */
    private fun showRoundResults() {
        val gameState = game!!.gameState
        val playerState = gameState.wall!!
        val opponentState = gameState.current!!
        val res = requireActivity().resources
        val bidYou = playerState.bid
        val bidOpp = opponentState.bid
        // When the player holds the bid, only its bid is tested against its required points.
        // Otherwise only the opponent's bid is tested.
        val playerHoldsBid = gameState.starterId == -1
        // A bid of 0 means the side passed, and the pass text replaces the number.
        val formattedBidYou = if (bidYou == 0) res.getString(R.string.txt_pass) else bidYou.toString()
        val bidStringYou = res.getString(R.string.txt_you_bid, formattedBidYou)
        youBidView.text = colorizeSuffix(blackColor, bidStringYou, formattedBidYou)
        // Each bid unit requires 33 points, so a bid of 3 needs 99. A side that passed or does not
        // hold the bid needs 0.
        val pointsRequiredYou = if (bidYou != 0 && playerHoldsBid) bidYou * 33 else 0
        val formattedPointsRequiredYou = pointsRequiredYou.toString()
        val pointsRequiredDataYou = res.getString(R.string.txt_required_points, formattedPointsRequiredYou)
        requiredPointsView.text = colorizeSuffix(blackColor, pointsRequiredDataYou, formattedPointsRequiredYou)
        accumulatedPointsView.text = buildAnnouncementText(playerState.getHandPoints(), playerState.announcements)
        val totalPointsYou = playerState.getTotalPoints()
        if (playerHoldsBid && totalPointsYou < pointsRequiredYou) {
            youMadeView.setText(R.string.txt_you_lost)
            // A failed bid costs the bid itself: with bid 3 the line reads "-3" plus the localized
            // point word, all in red.
            val pointChange = -bidYou
            val change = pointChange.toString()
            val pointText = CardHelper
                .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, pointChange)
            val pointChangeText = "$change $pointText"
            pointCountView.text = colorizeSuffix(redColor, pointChangeText, pointChangeText)
        } else {
            youMadeView.setText(R.string.txt_you_made)
            // Integer division converts card points to game points: a total of 100 gives +3, and
            // 32 gives 0.
            val pointChange = totalPointsYou / 33
            if (pointChange == 0) {
                val pointText = CardHelper
                    .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, 0)
                // The zero case is plain text with a colour set on the whole view rather than a
                // span, so it is not bold.
                pointCountView.text = "0 $pointText"
                pointCountView.setTextColor(blackColor)
            } else {
                val change = pointChange.toString()
                val pointText = CardHelper
                    .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, pointChange)
                val pointChangeText = "+$change $pointText"
                pointCountView.text = colorizeSuffix(greenColor, pointChangeText, pointChangeText)
            }
        }
        // The opponent's name comes from a string resource, so it is localized and reused in the
        // bid, lost and made lines.
        val opponentName = res.getString(opponentState.getNameResId())
        val formattedBidOpp = if (bidOpp == 0) res.getString(R.string.txt_pass) else bidOpp.toString()
        val stringBidOpp = res.getString(R.string.txt_opponenent_player_bid_data, opponentName, formattedBidOpp)
        opponentBidView.text = colorizeSuffix(blackColor, stringBidOpp, formattedBidOpp)
        // Mirrors the player's block with playerHoldsBid negated, so at most one side can
        // show a loss.
        val pointsRequiredOpp = if (bidOpp != 0 && !playerHoldsBid) bidOpp * 33 else 0
        val formattedPointsRequiredOpp = pointsRequiredOpp.toString()
        val pointsRequiredDataOpp = res.getString(R.string.txt_required_points, formattedPointsRequiredOpp)
        opponentRequiredPointsView.text = colorizeSuffix(blackColor, pointsRequiredDataOpp, formattedPointsRequiredOpp)
        opponentAccumulatedPointsView.text = buildAnnouncementText(opponentState.getHandPoints(), opponentState.announcements)
        val totalPointsOpp = opponentState.getTotalPoints()
        if (!playerHoldsBid && totalPointsOpp < pointsRequiredOpp) {
            opponentMadeView.text = res.getString(R.string.txt_opponent_player_lost, opponentName)
            val pointChange = -bidOpp
            val change = pointChange.toString()
            val pointText = CardHelper
                .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, pointChange)
            val pointChangeText = "$change $pointText"
            opponentPointCountView.text = colorizeSuffix(redColor, pointChangeText, pointChangeText)
        } else {
            opponentMadeView.text = res.getString(R.string.txt_opponent_player_made, opponentName)
            val pointChange = totalPointsOpp / 33
            if (pointChange == 0) {
                val pointText = CardHelper
                    .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, 0)
                opponentPointCountView.text = "0 $pointText"
                opponentPointCountView.setTextColor(blackColor)
            } else {
                val change = pointChange.toString()
                val pointText = CardHelper
                    .getLocalizedString(requireContext(), R.string.txt_point, R.string.txt_points, pointChange)
                val pointChangeText = "+$change $pointText"
                opponentPointCountView.text = colorizeSuffix(greenColor, pointChangeText, pointChangeText)
            }
        }
        val oldScoreYou = playerState.oldScore
        val oldScoreOpp = opponentState.oldScore
        // Negative scores are wrapped in parentheses, so -5 is shown as "(-5)". These are the
        // pre-round scores; the new ones arrive when scoreUpdater runs.
        playerScoreView.text = if (oldScoreYou < 0) "($oldScoreYou)" else oldScoreYou.toString()
        opponentScoreView.text = if (oldScoreOpp < 0) "($oldScoreOpp)" else oldScoreOpp.toString()
        // Starts the timed chain: the score change 250 ms from now, then the lead message 600 ms
        // after that.
        scoreUpdater.schedule()
    }

    /**
     * Fires once per schedule call. It updates both score views and only then schedules
     * leadUpdater, so the lead text never appears before the scores change.
     */
    private val scoreUpdater = object : DelayedRunnable(250L) {
        override fun run() {
            updateScoreViews()
            leadUpdater.schedule()
        }
    }

    /**
     * Re-reads the game state when it fires and returns if either player state is gone. On a tie
     * it leaves the description unchanged.
     */
    private val leadUpdater = object : DelayedRunnable(600L) {
        override fun run() {
            val playerState = game!!.gameState.wall
            val opponentState = game!!.gameState.current
            if (playerState == null || opponentState == null) {
                return
            }
            if (playerState.score != opponentState.score) {
                descriptionView.setText(
                    if (playerState.score > opponentState.score) {
                        R.string.txt_you_lead_the_game
                    } else {
                        R.string.txt_opponent_player_is_in_lead
                    }
                )
            }
        }
    }

    /**
     * Calls setScore(old, new) only for a side whose score changed, so an unchanged score keeps
     * the text written by showRoundResults. Unlike showRoundResults, it returns quietly when a
     * player state is null.
     */
    private fun updateScoreViews() {
        val playerState = game!!.gameState.wall
        val opponentState = game!!.gameState.current
        if (playerState == null || opponentState == null) {
            return
        }
        val oldScoreYou = playerState.oldScore
        val scoreYou = playerState.score
        if (oldScoreYou != scoreYou) {
            playerScoreView.setScore(oldScoreYou, scoreYou)
        }
        val oldScoreOpp = opponentState.oldScore
        val scoreOpp = opponentState.score
        if (oldScoreOpp != scoreOpp) {
            opponentScoreView.setScore(oldScoreOpp, scoreOpp)
        }
    }

    /**
     * The listener is attached only to btn_continue, and a click there is the only path in this
     * class that dismisses the dialog.
     */
    private fun handleClick(view: View) {
        if (view.id == R.id.btn_continue) {
            this.dismiss()
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?) = GameTurnEndDialogBinding.inflate(layoutInflater, container, false)

    override val dialogName: String get() = LOG_TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(LOG_TAG, "onCreate()")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)
        // A tap outside must not close the dialog before the player has seen the results.
        result.setCanceledOnTouchOutside(false)
        return result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewRoot = super.onCreateView(inflater, container, savedInstanceState)
        // Views are bound only while the fragment is attached to an activity, because
        // showRoundResults calls requireActivity and requireContext. isCancelable is set either
        // way, which also blocks the back button.
        return viewRoot?.apply {
            if (activity != null) {
                bindViews(this)
            }
            isCancelable = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending runnables so they cannot touch views that no longer exist.
        scoreUpdater.cancel()
        leadUpdater.cancel()
    }

    override fun onPause() {
        super.onPause()
        // A paused dialog drops the rest of the timed chain; nothing here schedules it again on
        // resume.
        scoreUpdater.cancel()
        leadUpdater.cancel()
    }

    /**
     * Returns "-" when the hand points plus all announcements sum to 0. With no announcements it
     * returns just the bold black total; otherwise it returns a bold breakdown "score + a1 + ... =
     * total".
     */
    private fun buildAnnouncementText(score: Int, announcements: List<Int>?): Spanned {
        var extraScore = 0
        if (announcements != null) {
            if (announcements.size > 0) {
                for (announcement in announcements) {
                    extraScore += announcement
                }
            }
        }
        val totalScore = score + extraScore
        if (totalScore == 0) { return SpannableStringBuilder("-") }
        if (CardHelper.isEmptyList(announcements)) {
            val formattedScore = totalScore.toString()
            val spannable = SpannableStringBuilder(formattedScore)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, formattedScore.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(blackColor), 0, formattedScore.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
        // For score 62 and announcements [20, 40] this produces "62 + 20 + 40 = 122". Each number
        // is spanned by walking startIndex through the joined text.
        val numbers = ArrayList<Int?>()
        numbers.add(score)
        for (announcement in announcements!!) {
            numbers.add(announcement)
        }
        val scoresConcatenated = "${TextUtils.join(" + ", numbers)} = $totalScore"
        val spannable = SpannableStringBuilder(scoresConcatenated)
        var startIndex = 0
        for (i in numbers.indices) {
            val number = numbers[i] as Int
            val numberAsString = number.toString()
            val endIndex = startIndex + numberAsString.length
            // Only announcements of 40 or more are green, never the hand score at index 0; in the
            // example above only 40 is green.
            val color = if (number >= 40 && i != 0) { greenColor } else { blackColor }
            spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Skips past the " + " separator to the start of the next number. After the last
            // number, startIndex is unused because the total is located from the end.
            startIndex = endIndex + " + ".length
        }
        val totalScoreText = totalScore.toString()
        // The total is always the final text after " = ", so its span is found as a suffix of the
        // string.
        val totalScoreTextStartIndex = scoresConcatenated.length - totalScoreText.length
        val totalScoreTextEndIndex = totalScoreTextStartIndex + totalScoreText.length
        spannable.setSpan(StyleSpan(Typeface.BOLD), totalScoreTextStartIndex, totalScoreTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(blackColor), totalScoreTextStartIndex, totalScoreTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    companion object {
        private val LOG_TAG = ResultDialogFragment::class.java.simpleName
    }
}
