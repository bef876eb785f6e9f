package app.location2

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.FragmentPlayerStatisticsBinding
import app.binding.StatsBinding
import app.ext.logDebug
import app.opponent.winRatePercent
import app.player.mapper.getFullName
import app.player.mapper.getTotalGames
import app.player.mapper.getWinRatePercent
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan

/**
 * Two bindings cover one view tree: the base class's FragmentPlayerStatisticsBinding, and
 * StatsBinding for the per-opponent fields.
 */
class PlayerStatisticsFragment : PlayerProfileFragment<FragmentPlayerStatisticsBinding, DefaultPlayerProfileViewModel>() {
    private var _binding2: StatsBinding? = null

    override val viewModel: DefaultPlayerProfileViewModel by viewModel()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding2: StatsBinding
        get() = _binding2!!

    fun bindPlayerIfPresent(player: Player?) {
        if (player != null) {
            bindPlayer(player)
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentPlayerStatisticsBinding {
        return FragmentPlayerStatisticsBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView != null) {
            logDebug("FragmentPlayerStatistics", "onCreateView()")
            // StatsBinding looks up its views under the view returned by super, so those views
            // must be part of that layout.
            _binding2 = StatsBinding.bind(rootView.getRootView())
            return rootView
        }
        // With no view, _binding2 stays null and any read of binding2 would throw.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding2 = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates after onDestroyView, when binding2 is
        // null again.
        viewModel.playerLiveData.observe(viewLifecycleOwner) { player ->
            bindPlayerIfPresent(player)
        }
    }

    /**
     * A blank name counts as missing. The order is full name, then nickname, then the localized
     * fallback.
     */
    fun getPlayerName(player: Player): String {
        if (!player.getFullName().isBlank()) {
            return player.getFullName()
        }
        if (player.nickname != null && !player.nickname!!.isBlank()) {
            return player.nickname!!
        }
        return getString(R.string.the_player)
    }

    fun bindPlayer(player: Player) {
        bindGamesPlayed(player)
        bindWinPercentage(player)
        bindXpText(player)
        bindOpponentResults(player)
    }

    fun bindGamesPlayed(player: Player) {
        val playerName: String = getPlayerName(player)
        val totalGames = player.getTotalGames()
        val wonGames: Int = player.wonGames
        val lostGames: Int = player.lostGames
        // The order must match the format placeholders and the order the values appear in the
        // formatted text, because highlightSpans only searches forward.
        val params: List<Any?> = listOf(playerName, totalGames, wonGames, lostGames)
        val text: String = getString(R.string.player_has_played_in_total, *params.toTypedArray())
        val ssBuilder: SpannableStringBuilder = SpannableStringBuilder(text)
        highlightSpans(ssBuilder, text, params)
        binding.tvPlayedGamesValue.setText(ssBuilder)
    }

    fun bindXpText(player: Player) {
        val playerName: String = getPlayerName(player)
        val xp: Int = player.xp
        // The token must equal the formatted text exactly, e.g. xp 1200 gives "1200 XP". Otherwise
        // neither it nor any later token is highlighted.
        val params: List<String> = listOf<String>(playerName, "$xp XP")
        val text: String = getString(R.string.player_has_gathered_xp, *params.toTypedArray())
        val ssb: SpannableStringBuilder = SpannableStringBuilder(text)
        highlightSpans(ssb, text, params)
        binding.tvAccumulatedXpValue.setText(ssb)
    }

    fun bindWinPercentage(player: Player) {
        val playerName: String = getPlayerName(player)
        val winRatePercent: Int = player.getWinRatePercent()
        val params: List<String> = listOf<String>(playerName, "$winRatePercent%")
        val text: String = getString(R.string.player_has_win_percentage, *params.toTypedArray())
        val ssb: SpannableStringBuilder = SpannableStringBuilder(text)
        highlightSpans(ssb, text, params)
        binding.tvWinPercentage.setText(ssb)
    }

    fun bindOpponentResults(player: Player) {
        val opponentPlayerResults = player.cyneTec
        if (opponentPlayerResults != null) {
            for (opponentResult in opponentPlayerResults) {
                bindOpponentResult(opponentResult)
            }
        } else {
            // With no results, every opponent is shown with 0 won and 0 lost, so no field keeps
            // earlier text.
            for (opponentPlayer in OpponentPlayer.values()) {
                bindOpponentResult(OpponentResult(opponentPlayer, 0, 0))
            }
        }
    }

    fun bindOpponentResult(opponentResult: OpponentResult) {
        val opponentPlayer = opponentResult.opponentPlayer
        var wonTextView: TextView
        var lostTextView: TextView
        var winPercentTextView: TextView
        // The when covers every OpponentPlayer constant, so all three views are always assigned. A
        // new constant needs its own branch and views.
        when (opponentPlayer) {
            OpponentPlayer.JOHN -> {
                wonTextView = binding2.tvJohnGamesWonValue
                lostTextView = binding2.tvJohnGamesLostValue
                winPercentTextView = binding2.tvJohnWinPercentageValue
            }
            OpponentPlayer.ANDREW -> {
                wonTextView = binding2.tvAndrewGamesWonValue
                lostTextView = binding2.tvAndrewGamesLostValue
                winPercentTextView = binding2.tvAndrewWinPercentageValue
            }
            OpponentPlayer.LINDA -> {
                wonTextView = binding2.tvLindaGamesWonValue
                lostTextView = binding2.tvLindaGamesLostValue
                winPercentTextView = binding2.tvLindaWinPercentageValue
            }
        }
        wonTextView.setText(opponentResult.gamesWon.toString())
        lostTextView.setText(opponentResult.gamesLost.toString())
        winPercentTextView.setText("${opponentResult.winRatePercent}%")
    }

    /**
     * Highlights the spans from the text represented {@code text}, past as a set of {@code what} tokens.
     * <p>
     * For all the entries in the sequence that must be highlighted, {@code what} must contain the exact same string.
     * For example, if the {@code text} contains the template string; <pre>"Mike has won 40% of games!"</pre>
     * and {@code what} contains the sequence of tokens; <pre>"Mike", "40%"</pre>
     * The tokens "Mike" and "40%" will be taken, in order, and searched in the provided text as <pre>indexOf("Mike")</pre>
     * and  <pre>indexOf("40%")</pre>. The first occurrences, and only first, of {@code what} present in {@code text} will merit
     * to be highlighted.
     * <p>
     * If a given token is missing from the provided text, no further processing will occur.
     * <p>
     * Each token after the first is searched starting just after the end of the previously highlighted token.
     *
     * @param ssb {@link SpannableStringBuilder} where the spans are applied
     * @param text the original string in which {@code what} is searched
     * @param what sequence of tokens to highlight in the order they occur in {@code text}
     */
    fun highlightSpans(ssb: SpannableStringBuilder, text: String, what: List<Any?>) {
        // what must not be empty, since what.get(0) below throws on an empty list.
        var startIndex: Int = 0
        var endIndex = 0
        // Locate the position of the first token to highlight
        startIndex = text.indexOf(what.get(0).toString())
        // When the first entry is found process the following ones
        // If the first entry is not found, or any of the subsequent ones
        // no more highlighting occurs!
        for (i in 0..<what.size) {
            // no need to keep processing if the token is missing from the text
            if (startIndex == -1) {
                break
            }
            // assume the token is present at the desired position
            endIndex = startIndex + what.get(i).toString().length
            // For example, "Mike" found at 0 spans 0 until 4, end exclusive.
            val textSpan: FontSpan = FontSpan(Fonts.ROBOTO_BOLD)
            // Only the first token, the player name in every caller here, gets the lighter color.
            val colorSpan: ForeGroundColorSpanHelper = ForeGroundColorSpanHelper(if (i == 0) R.color.text_color_light else R.color.text_color)
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            ssb.setSpan(textSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val nextItem: Int = i + 1
            if (nextItem >= what.size) {
                break
            }
            // prepare the start index for the next highlight
            startIndex = endIndex + 1
            // The search resumes one character past the previous token, so tokens need a separator
            // between them. In "Mike has won 40%", "40%" is searched from index 5. A token
            // starting exactly at endIndex is missed.
            startIndex = text.indexOf(what.get(nextItem).toString(), startIndex)
        }
    }

    companion object
}
