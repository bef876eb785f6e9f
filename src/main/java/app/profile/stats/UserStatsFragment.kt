/*
 * Shows the user's game statistics: a games summary, a win percentage, either progress toward the
 * next rank or the accumulated XP, and results against each opponent. Once the view exists, it
 * observes the view model's user LiveData on the view lifecycle, and each non-null user redraws
 * all four sections in turn. A second binding, StatsBinding, is laid over the main binding's root
 * in onCreateView and cleared in onDestroyView, so opponent rows can only be drawn while the view
 * is alive. Clicks on the next-rank area or the XP bar open the ranks dialog through the view
 * model.
 */
package app.profile.stats

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.StatsBinding
import app.binding.UserStatisticsBinding
import app.ext.applySpansToMatch
import app.ext.setOnSafeClickListener
import app.opponent.totalGames
import app.opponent.winRatePercent
import app.profile2.BasicAccountViewModel
import rank.RankCalculator
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan

class UserStatsFragment : BaseStatsFragment<UserStatisticsBinding, BasicAccountViewModel>() {

    companion object Factory {
        val TAG: String = UserStatsFragment::class.java.simpleName

        fun newInstance() = UserStatsFragment()
    }

    override val viewModel: BasicAccountViewModel by viewModel()

    /**
     * Non-null only between onCreateView and onDestroyView; reading statsBinding outside that
     * window throws a NullPointerException.
     */
    private var _b: StatsBinding? = null
    private val statsBinding: StatsBinding
        get() = _b!!

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): UserStatisticsBinding {
        return UserStatisticsBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super inflates the main binding; if it yields no view, the stats binding is never bound
        // and statsBinding must not be used.
        val root = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // The opponent statistics views are bound from the root of the main binding
        _b = StatsBinding.bind(binding.root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the detached view hierarchy is not held once the view is gone.
        _b = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClicks()
        // Tied to viewLifecycleOwner, so a recreated view subscribes again and LiveData hands it
        // the latest user, if one is set.
        observeUser()
    }

    private fun setupClicks() {
        // Both targets lead to the same rank dialog.
        binding.nextRankWrapper.setOnSafeClickListener(::onNextRankClicked)
        binding.experiencePoints.setOnSafeClickListener(::onExperienceClicked)
    }

    private fun onNextRankClicked(view: View) {
        showRankInfo()
    }

    private fun onExperienceClicked(view: View) {
        showRankInfo()
    }

    private fun observeUser() {
        viewModel.userLiveData.observe(viewLifecycleOwner, ::handleUser)
    }

    private fun handleUser(user: User?) {
        // A null user is ignored, so the last rendered values stay on screen.
        user?.let(::renderUser)
    }

    fun showRankInfo() {
        // userRank is null when no user has been delivered yet or when RankCalculator finds no
        // next rank.
        viewModel.showRanksDialog(
            initialPage = R.string.your_next_rank_is,
            source = "My profile - user stats",
            userRank = viewModel.userLiveData.value?.let(RankCalculator::getNextRank)
        )
    }

    private fun renderUser(user: User) {
        renderGamesSummary(user)
        renderWinPercentage(user)
        renderNextRank(user)
        renderOpponents(user)
    }

    // Highlights each value of `what`, in order, at its next occurrence in `text`
    private fun highlightValues(ssb: SpannableStringBuilder, text: String, what: List<Any>) {
        // from indexes into what and to marks the end of the last match; what must not be empty,
        // since what[0] is read before any check. For example, with text "You played 10 games: 7
        // won and 3 lost" and what [10, 7, 3], "10" spans 11..13, "7" is searched from 14 and
        // found at 21, and "3" is searched from 23 and found at 31.
        var from = 0
        var to = 0
        var start = text.indexOf(what[from].toString())
        // A value that is not found ends the loop, so it and every later value stay unstyled.
        while (start != -1) {
            to = start + what[from].toString().length
            ssb.setSpan(FontSpan(Fonts.ROBOTO_BOLD), start, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(
                ForeGroundColorSpanHelper(R.color.text_color),
                start,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Stops after the last value; otherwise the search resumes one character past the
            // previous match.
            if (from + 1 < what.size) {
                from++
                start = text.indexOf(what[from].toString(), to + 1)
            } else {
                break
            }
        }
    }

    fun renderGamesSummary(user: User) {
        // The order must match the placeholders of the string resource, since the same list feeds
        // both the formatting and the in-order highlighting.
        val playedValues = listOf(
            OpponentResult(OpponentPlayer.ANDREW, user.wonGames, user.lostGames).totalGames,
            user.wonGames,
            user.lostGames
        )
        val text = getString(
            R.string.you_played_a_total_of_games,
            *(playedValues.toTypedArray())
        )
        val ssb = SpannableStringBuilder(text)
        highlightValues(ssb, text, playedValues)
        binding.playedGamesValueText.text = ssb
    }

    fun renderWinPercentage(user: User) {
        // All of the user's games: the opponent plays no part in the percentage.
        val games = OpponentResult(OpponentPlayer.ANDREW, user.wonGames, user.lostGames)
        val text = getString(
            R.string.your_win_percentage,
            games.winRatePercent
        )
        // The match string carries the percent sign, so the spans look for the rate followed by
        // "%" rather than the bare number.
        val winPercentage = games.winRatePercent.toString() + "%"
        val spannableText = SpannableStringBuilder(text)
        spannableText.applySpansToMatch(text, winPercentage, FontSpan(Fonts.ROBOTO_BOLD))
        spannableText.applySpansToMatch(text, winPercentage, ForeGroundColorSpanHelper(R.color.text_color))
        binding.winPercentageText.text = spannableText
    }

    fun renderExperiencePoints(user: User) {
        // This method and showNextRank set the two layouts to opposite visibilities, so only one
        // of them shows at a time.
        binding.nextRankLayout.visibility = View.GONE
        binding.experiencePointsLayout.visibility = View.VISIBLE
        val text = getString(R.string.your_accumulated_xp, user.xp)
        val textVal = user.xp.toString()
        val spannableText = SpannableStringBuilder(text)

        spannableText.applySpansToMatch(text, textVal, FontSpan(Fonts.ROBOTO_BOLD))
        spannableText.applySpansToMatch(text, textVal, ForeGroundColorSpanHelper(R.color.text_color))

        binding.yourAccumulatedXpText.text = spannableText
    }

    fun renderNextRank(user: User) {
        val nextRank = RankCalculator.getNextRank(user)
        // A user with no next rank sees the accumulated XP instead of a progress bar.
        if (nextRank != null) showNextRank(user, nextRank) else renderExperiencePoints(user)
    }

    fun showNextRank(user: User, nextRank: UserRank) {
        binding.nextRankLayout.visibility = View.VISIBLE
        binding.experiencePointsLayout.visibility = View.GONE
        binding.nextRankIcon.setImageResource(nextRank.drawable)
        binding.nextRankNameText.text = getString(nextRank.nameRes)
        // The bar runs from the user's XP toward the XP that the next rank requires.
        binding.experiencePoints.setCurrentXp(user.xp)
        binding.experiencePoints.setMaxXp(nextRank.requiredXp)
    }

    fun renderOpponentResult(opponentResult: OpponentResult) {
        val gamesWonView: TextView
        val gamesLostView: TextView
        val winPercentageView: TextView

        // Every branch assigns all three vals and there is no else, so this compiles only while
        // the branches cover every OpponentPlayer; a new opponent needs its own views here.
        when (opponentResult.opponentPlayer) {
            OpponentPlayer.JOHN -> {
                gamesWonView = statsBinding.tvJohnGamesWonValue
                gamesLostView = statsBinding.tvJohnGamesLostValue
                winPercentageView = statsBinding.tvJohnWinPercentageValue
            }
            OpponentPlayer.LINDA -> {
                gamesWonView = statsBinding.tvLindaGamesWonValue
                gamesLostView = statsBinding.tvLindaGamesLostValue
                winPercentageView = statsBinding.tvLindaWinPercentageValue
            }
            OpponentPlayer.ANDREW -> {
                gamesWonView = statsBinding.tvAndrewGamesWonValue
                gamesLostView = statsBinding.tvAndrewGamesLostValue
                winPercentageView = statsBinding.tvAndrewWinPercentageValue
            }
        }

        gamesWonView.text = opponentResult.gamesWon.toString()
        gamesLostView.text = opponentResult.gamesLost.toString()
        winPercentageView.text = "${opponentResult.winRatePercent}%"
    }

    fun renderOpponents(user: User) {
        val opponents = user.opponentPlayerResults
        // Each result writes into its opponent's fixed views, so if the same opponent appears
        // twice, the later entry wins.
        opponents.forEach(::renderOpponentResult)
    }

}
