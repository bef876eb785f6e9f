/*
 * Shows the end-of-game dialog: the outcome and score of the finished game, the player's win/loss
 * record against this opponent, and either progress toward the next rank or a sign-in prompt.
 * bindViews looks up the views once and fills them through updateResults, but it runs from
 * onCreateView only when an activity is attached. Each later emission of the user LiveData runs
 * updateResults again. updateResults reads both scores from the game state and takes win and loss
 * counts from the loaded user, falling back to local preferences. It then hands off to showResult
 * and updateNextRankVisibility, while clicks and link taps go to the host activity as a
 * ResultListener.
 */
package app.game.result

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.GameEndDialogBinding
import app.fragment.BaseDialogFragment
import app.prefs.AppPreferences
import app.util.CardHelper
import app.opponent.winRatePercent
import rank.RankCalculator
import android.text.style.ClickableSpan as ClickSpan
import org.koin.android.ext.android.inject
import ro.cynetor.cards.R
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.auth.ui.SignInFragment
import ro.cynetor.cards.auth.ui.SignUpFragment
import ro.cynetor.cards.core.App
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.views.ExperiencePoints
import app.ext.applyClickableLink
import app.ext.ifAllNonNull
import app.ext.logDebug
import app.ext.setOnSafeClickListener

class GameResultFragment : BaseDialogFragment<GameEndDialogBinding> {
    constructor() : super()

    constructor(style: Int) : super(style)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GameEndDialogBinding {
        return GameEndDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Injected lazily through Koin, so the same UserViewModel supplies both the LiveData observed
     * in onViewCreated and the value read synchronously in updateResults.
     */
    val viewModel: UserViewModel by inject()

    override val dialogName: String
        get() = TAG

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var scoreView: TextView? = null
    private var winLossStatsView: TextView? = null
    private var winLossRatioView: TextView? = null

    private var nextRankIcon: ImageView? = null
    private var nextRankNameView: TextView? = null
    private var experiencePointsView: ExperiencePoints? = null
    private var nextRankLayout: ConstraintLayout? = null
    private var authRequiredView: TextView? = null

    /**
     * These colours stay 0 until bindViews sets them, and bindViews must do so before it calls
     * updateResults, because showResult paints the stats spans with them.
     */
    var winColor: Int = 0
    var loseColor: Int = 0
    var opponentColor: Int = 0
    private var listener: ResultListener? = null
    /**
     * Holds the rank last computed by updateNextRankVisibility so a tap on the next-rank layout
     * can pass it on; it stays null while no user is loaded or no next rank exists.
     */
    private var nextRank: UserRank? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Precondition: the host activity must implement ResultListener, otherwise this cast
        // throws ClassCastException during attach.
        activity?.let { listener = it as ResultListener }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(TAG, "onCreate()")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only taps outside the dialog are ignored; onCreateView sets isCancelable to true, so the
        // back button can still dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            // bindViews also triggers updateResults, so without an attached activity the views
            // stay unbound and every later update finds null views.
            activity?.let { bindViews(rootView) }
            isCancelable = true
            return rootView
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Each user emission, including the current value delivered on first observe, reruns
            // updateResults. Tying it to viewLifecycleOwner stops updates once the view is
            // destroyed.
            viewModel.userLiveData.observe(viewLifecycleOwner, ::onUserLoaded)
        }
    }

    private fun bindViews(rootView: View) {
        // Fixed colours for the wins span and the losses span. The opponent name instead uses the
        // theme text colour from resources.
        winColor = Color.parseColor("#0b9444")
        loseColor = Color.parseColor("#c53442")
        opponentColor = ContextCompat.getColor(App.app, R.color.text_color)

        titleView = rootView.findViewById(R.id.tv_title)
        descriptionView = rootView.findViewById(R.id.tv_description)
        scoreView = rootView.findViewById(R.id.tv_score)
        winLossStatsView = rootView.findViewById(R.id.tv_win_loss_stats)
        winLossRatioView = rootView.findViewById(R.id.tv_win_loss_ratio)
        nextRankIcon = rootView.findViewById(R.id.iv_next_rank)
        nextRankNameView = rootView.findViewById(R.id.tv_rank_name)
        experiencePointsView = rootView.findViewById(R.id.experience_points)
        nextRankLayout = rootView.findViewById(R.id.cl_next_rank)
        authRequiredView = rootView.findViewById(R.id.tv_auth_required)

        rootView.findViewById<View>(R.id.btn_new_game).setOnSafeClickListener(::onViewClicked)
        nextRankLayout?.setOnSafeClickListener(::onViewClicked)

        // Runs a first fill with whatever user value is already cached; onUserLoaded repeats it
        // when the LiveData emits.
        updateResults()
    }

    private fun onUserLoaded(user: User?) {
        logDebug(TAG, "onUserLoaded() -> $user")
        updateResults()
    }

    private fun onViewClicked(v: View) {
        // Clicks are dropped until onAttach has stored a listener.
        if (listener == null) return

        when (v.id) {
            R.id.btn_new_game -> listener?.onNewGameClicked()
            R.id.cl_next_rank -> {
                listener?.onNextRankClicked(nextRank)
            }
        }
    }

    private fun updateResults() {
        // Assumes game and its gameState players are set before the view is created; the player
        // from wall is treated as the local player and current as the opponent.
        val currentPlayer = game!!.gameState.wall
        val opponentPlayer = game!!.gameState.current

        val currentPlayerScore = currentPlayer!!.score
        val opponentPlayerScore = opponentPlayer!!.score

        // A tie is not a win, so equal scores such as 10 to 10 show the lost title, the red colour
        // and the maybe-next-time text.
        val currentPlayerIsWinner = currentPlayerScore > opponentPlayerScore

        activity?.let {
            val prefs: AppPreferences = AppPreferences.instance
            val opponentPlayerId = opponentPlayer.playerId

            // Locally stored counts are the fallback when no user is loaded or the user has no
            // record for this opponent.
            var winCount = prefs.getWinCountAgainst(opponentPlayerId)
            var losesCount = prefs.getLooseCountAgainst(opponentPlayerId)

            viewModel.userLiveData.value?.let { user ->
                val filteredPlayerResults = user.opponentPlayerResults
                    .filter { it.opponentPlayer.id == opponentPlayerId }

                // Only the first matching record is used if the user's results list this opponent
                // more than once.
                if (!filteredPlayerResults.isEmpty()) {
                    val opponentResult = filteredPlayerResults[0]
                    winCount = opponentResult.gamesWon
                    losesCount = opponentResult.gamesLost
                }
            }

            this.showResult(
                currentPlayerIsWinner,
                currentPlayerScore,
                opponentPlayerScore,
                winCount,
                losesCount,
                it.resources.getString(opponentPlayer.getNameResId())
            )
            // Reads the cached value again instead of taking an argument, so the rank section
            // matches the same user state used for the counts.
            updateNextRankVisibility(viewModel.userLiveData.value)
        }
    }

    fun updateNextRankVisibility(user: User?) {
        // Exactly one of the rank layout and the sign-in prompt is visible: the layout when a user
        // exists, the prompt when it is null.
        nextRankLayout?.isVisible = user != null
        authRequiredView?.isVisible = user == null

        user?.let { currentUser ->
            RankCalculator.getNextRank(currentUser)?.let { rank ->
                nextRank = rank
                // If any of the three rank views is missing, or no next rank exists, the layout is
                // hidden instead of showing stale content.
                ifAllNonNull(nextRankIcon, nextRankNameView, experiencePointsView) { ivNextRank, tvNextRankName, experiencePoints ->
                    ivNextRank.setImageResource(rank.drawable)
                    tvNextRankName.setText(rank.nameRes)
                    experiencePoints.setMaxXp(rank.requiredXp)
                    experiencePoints.setCurrentXp(currentUser.xp)
                } ?: run {
                    nextRankLayout?.isVisible = false
                }
            } ?: run {
                nextRankLayout?.isVisible = false
            }
        } ?: run {
            // Reached only for a null user, which is the case where the prompt was made visible
            // above.
            showAuthRequiredMessage()
        }
    }

    fun showResult(
        isCurrentPlayerWinner: Boolean,
        currentPlayerScore: Int, opponentPlayerScore: Int, wonCount: Int,
        lostCount: Int, opponentPlayerName: String
    ) {
        // set win / lose
        val resultTitleRes =
            if (isCurrentPlayerWinner) R.string.txt_you_won_the_game else R.string.txt_you_lost_the_game
        val resultDescriptionRes =
            if (isCurrentPlayerWinner) R.string.txt_congratulations else R.string.txt_heads_up_maybe_next_time

        // Negative scores are wrapped in parentheses so the minus is not read as the separator;
        // for example 12 and -5 give "12 - (-5)".
        val currentPlayerScoreString =
            if (currentPlayerScore < 0) "($currentPlayerScore)" else currentPlayerScore.toString()
        val opponentPlayerScoreString =
            if (opponentPlayerScore < 0) "($opponentPlayerScore)" else opponentPlayerScore.toString()
        val scoreText = "$currentPlayerScoreString - $opponentPlayerScoreString"

        titleView!!.setText(resultTitleRes)

        titleView!!.setTextColor(ContextCompat.getColor(App.app, if (isCurrentPlayerWinner) R.color.color_green else R.color.color_red))

        descriptionView!!.setText(resultDescriptionRes)
        scoreView!!.setText(scoreText)

        val winRatio = calculateWinRatio(wonCount, lostCount)
        winLossRatioView!!.setText(requireActivity().getString(R.string.txt_win_loss_ratio, winRatio))

        val wins = CardHelper.getLocalizedString(requireActivity(), R.string.txt_winlost_count_singular, R.string.txt_winlost_count_other, wonCount, wonCount)
        val loses = CardHelper.getLocalizedString(requireActivity(), R.string.txt_winlost_count_singular, R.string.txt_winlost_count_other, lostCount, lostCount)

        val stats = requireActivity().getString(R.string.txt_win_loss_stats, wins, loses, opponentPlayerName)
        val coloredString = SpannableStringBuilder(stats)

        // Spans are placed by searching the formatted text for each inserted piece, because the
        // translated template decides where the pieces land.
        var startIndex = stats.indexOf(wins)
        var endIndex = startIndex + wins.length
        coloredString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        coloredString.setSpan(ForegroundColorSpan(winColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The search starts after the wins span because both counts use the same plural strings:
        // with 2 wins and 2 losses both pieces read the same, and searching from 0 would land on
        // the wins text again.
        startIndex = stats.indexOf(loses, endIndex + 1)
        endIndex = startIndex + loses.length
        coloredString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        coloredString.setSpan(ForegroundColorSpan(loseColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The name is searched from the start of the text, so it is coloured at its first
        // occurrence.
        startIndex = stats.indexOf(opponentPlayerName)
        endIndex = startIndex + opponentPlayerName.length

        coloredString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        coloredString.setSpan(ForegroundColorSpan(opponentColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        winLossStatsView?.text = coloredString
    }

    fun showAuthRequiredMessage() {
        val signUp = getString(R.string.register_type_2)
        val signIn = getString(R.string.sign_in_type_3)
        val message = getString(R.string.you_have_to_be_authenticated_in_order_to_be_part, signUp, signIn)
        // Each link passes the simple class name of the target auth fragment to the listener,
        // which decides how to open it.
        val signUpClickArea = object : ClickSpan() {
            override fun onClick(widget: View) {
                listener?.onAuthRequested(SignUpFragment::class.java.simpleName)
            }
        }
        val signInClickArea = object : ClickSpan() {
            override fun onClick(widget: View) {
                listener?.onAuthRequested(SignInFragment::class.java.simpleName)
            }
        }

        val builder = SpannableStringBuilder(message)
        builder.applyClickableLink(message, signUp, signUpClickArea)
        builder.applyClickableLink(message, signIn, signInClickArea)

        // ClickableSpan taps only reach onClick when the TextView uses LinkMovementMethod.
        authRequiredView?.movementMethod = LinkMovementMethod.getInstance()
        authRequiredView?.text = builder
    }

    /**
     * Builds a throwaway OpponentResult so the shared winRatePercent extension computes the
     * percentage shown in the ratio text.
     */
    fun calculateWinRatio(win: Int, loss: Int): Int {
        // The opponent plays no part in the percentage.
        return OpponentResult(OpponentPlayer.ANDREW, win, loss).winRatePercent
    }

    companion object {
        /**
         * Used both as the dialogName and as the log tag.
         */
        val TAG: String = GameResultFragment::class.java.simpleName
    }
}
