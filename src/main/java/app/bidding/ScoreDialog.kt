/*
 * Builds the end-of-turn summary dialog: both players' scores, bids, cards left, accumulated hand
 * points, announcements, and a horizontal strip of the hand's cards. newInstance stores the
 * cards-left count in the fragment arguments. onCreateView lets the base class inflate the layout,
 * then bindViews looks up every view and reads that count back, and populate fills each section
 * from game.gameState. The user's figures come from wall and the opponent's from current. Every
 * fill method dereferences the view fields with !!, so bindViews must run before any of them.
 */
package app.bidding

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.GameTurnStatsDialogBinding
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import app.util.CardHelper

import cards.bot.CpuPlayer

import ro.cynetor.cards.R
import ro.cynetor.cards.core.App

class ScoreDialog : BaseDialogFragment<GameTurnStatsDialogBinding>(R.style.DialogTheme_ScaleAnimation) {

    companion object {
        val TAG: String = ScoreDialog::class.java.simpleName

        /**
         * The count is stored under the "cards_left" key, and bindViews reads it back under the
         * same key, so the two strings must match.
         */
        fun newInstance(cardsLeftToPlay: Int): ScoreDialog {
            val dialog = ScoreDialog()
            val arguments = Bundle()
            arguments.putInt("cards_left", cardsLeftToPlay)
            dialog.arguments = arguments

            return dialog
        }
    }

    /**
     * Stays 0 until bindViews copies it from the arguments; Bundle.getInt also yields 0 when the
     * key is absent.
     */
    var cardsLeftCount: Int = 0
    /**
     * Resolved in bindViews and used as the highlight color by setBidTexts, setCardsLeftAndPoints
     * and setOpponentAnnouncementLabel, so it must be set before they run.
     */
    @ColorInt private var defaultTextColor: Int = 0

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var youBidView: TextView? = null
    private var opponentBidView: TextView? = null
    private var cardsLeftView: TextView? = null
    private var accumulatedPointsView: TextView? = null
    private var announcementsView: TextView? = null
    private var opponentAnnouncementLabel: TextView? = null
    private var opponentAnnouncementsView: TextView? = null
    private var cardsRecyclerView: RecyclerView? = null

    override val dialogName: String
        get() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(TAG, "onCreate()")
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): GameTurnStatsDialogBinding {
        return GameTurnStatsDialogBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the base class produces no view, nothing is bound or populated and null is
        // returned.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // populate calls requireActivity, which throws when the fragment is detached, so binding
        // and filling happen only while an activity is present.
        if ((activity != null)) {
            // bind to elements
            bindViews(view)
            // populate
            populate()
        }
        return view
    }

    /**
     * Sets the score
     */
    private fun updateScore() {
        // The first value, from wall, is shown as the user's score, and the second, from current,
        // as the opponent's; !! throws if game or either state is null.
        val hScore = game!!.gameState.wall!!.score
        val gScore = game!!.gameState.current!!.score

        // TODO: can we use data binding instead?
        val resources = requireActivity().resources

        // set title text with the score
        val hScoreTxt = if (hScore < 0) "($hScore)" else hScore.toString()
        // A negative score is wrapped in parentheses, so -15 becomes "(-15)" while 20 stays "20".
        val gScoreTxt = if (gScore < 0) "($gScore)" else gScore.toString()

        titleView!!.text = resources.getString(R.string.txt_title_score, hScoreTxt, gScoreTxt)

        // On a tie the description is hidden; otherwise it names the leader.
        if (hScore == gScore) {
            descriptionView!!.visibility = View.GONE
        } else {
            // A lower wall score means the opponent leads, e.g. 30 against 50 picks the
            // opponent-lead string.
            val s: Int = if (hScore < gScore) {
                R.string.txt_opponent_player_is_in_lead
            } else {
                R.string.txt_you_lead_the_game
            }
            descriptionView!!.setText(s)
        }
    }

    /**
     * Highlights the last suffixText.length characters of fullText in bold and the given color.
     * Example: "You bid: 80" with suffix "80" spans 9 to 11. This assumes fullText ends with
     * suffixText; a suffix longer than the text gives a negative start, which setSpan rejects.
     */
    private fun highlightSuffix(@ColorInt color: Int, fullText: String, suffixText: String): Spanned {
        val start = fullText.length - suffixText.length
        val end = start + suffixText.length
        val spannable = SpannableStringBuilder(fullText)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun bindViews(root: View) {
        val app = App.app
        // Resolved through the application context held in App.app rather than the dialog's own
        // context.
        defaultTextColor = ContextCompat.getColor(app, R.color.color_black)
        titleView = root.findViewById(R.id.tv_title)
        descriptionView = root.findViewById(R.id.tv_description)
        youBidView = root.findViewById(R.id.tv_you_bid)
        opponentBidView = root.findViewById(R.id.tv_opponent_bid)
        cardsLeftView = root.findViewById(R.id.tv_card_left)
        accumulatedPointsView = root.findViewById(R.id.tv_accumulated_points)
        announcementsView = root.findViewById(R.id.tv_announcements)
        opponentAnnouncementLabel = root.findViewById(R.id.tv_opponent_announcement_label)
        opponentAnnouncementsView = root.findViewById(R.id.tv_opponent_announcements)
        val okayView: TextView? = root.findViewById(R.id.tv_okay)
        // The only way this code dismisses the dialog.
        okayView!!.setOnSafeClickListener { dismiss() }

        cardsRecyclerView = root.findViewById(R.id.rv_cards)
        // When arguments are null, cardsLeftCount keeps its previous value.
        arguments?.apply {
            // number of cards left to play
            cardsLeftCount = getInt("cards_left")
        }
    }

    /**
     * Prepares the announcement values to be shown
     */
    fun setPlayerAnnouncements(view: TextView?, player: CpuPlayer) {
        val announcements = player.announcements
        // A dash stands in for an announcement list that CardHelper.isEmptyList reports as empty.
        if (CardHelper.isEmptyList(announcements)) {
            view!!.text = "-"
        } else {
            val app = App.app
            @ColorInt val highlightColor = ContextCompat.getColor(app, R.color.color_green)
            @ColorInt val defaultTextColor = ContextCompat.getColor(app, R.color.color_black)

            // Span offsets are computed by walking the joined text. For [20, 40] the text is "20 +
            // 40": the first span covers 0 to 2, index then jumps to 5, and the second covers 5 to
            // 7. This works only while each element's toString matches its joined form and the
            // separator stays three characters long.
            val finalText = TextUtils.join(" + ", announcements!!)
            val spannable = SpannableStringBuilder(finalText)
            var index = 0

            for (i in announcements.indices) {
                val value = announcements.get(i)
                val end = index + value.toString().length
                // Announcements worth 40 or more are drawn green; smaller ones use black.
                val color = if (value >= 40) highlightColor else defaultTextColor
                spannable.setSpan(StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // skip the " + " separator for the next value
                index = end + 3
            }
            // and set the spanned value to the view
            view!!.text = spannable
        }
    }

    /**
     * Populates the bid texts
     */
    fun setBidTexts() {
        val resources = requireActivity().resources
        val hBid = game!!.gameState.wall!!.bid
        val gBid = game!!.gameState.current!!.bid

        // you bid value
        val hBidText = if (hBid == 0) resources.getString(R.string.txt_pass) else hBid.toString()
        // A bid of 0 is shown as the localized pass string, and the highlight then covers that
        // string rather than a number.
        val finalText1 = resources.getString(R.string.txt_you_bid, hBidText)
        youBidView!!.text = highlightSuffix(defaultTextColor, finalText1, hBidText)

        // opponent bid value
        val gPlayerType = game!!.gameState.current!!
        // The opponent's display name comes from the name resource of the current player.
        val gPlayerText = resources.getString(gPlayerType.getNameResId())
        val gBidText = if (gBid == 0) resources.getString(R.string.txt_pass) else gBid.toString()
        // highlightSuffix assumes this format string puts the bid text last.
        val finalText2 = resources.getString(R.string.txt_opponenent_player_bid_data, gPlayerText, gBidText)
        opponentBidView!!.text = highlightSuffix(defaultTextColor, finalText2, gBidText)
    }

    /**
     * Points and cards texts
     */
    fun setCardsLeftAndPoints() {
        // The count is highlighted in the default color, again relying on it closing the formatted
        // string.
        val cardsText = requireActivity().resources.getString(R.string.txt_cards_left, cardsLeftCount.toString())
        cardsLeftView!!.text = highlightSuffix(defaultTextColor, cardsText, cardsLeftCount.toString())

        // The wall player's hand points are shown with a red highlight.
        val approxPoints = game!!.gameState.wall!!.getHandPoints()
        val handPointsText = requireActivity().resources.getString(R.string.txt_accumulated_points, approxPoints.toString())
        @ColorInt val highlightColor = ContextCompat.getColor(App.app, R.color.color_red)
        accumulatedPointsView!!.text = highlightSuffix(highlightColor, handPointsText, approxPoints.toString())
    }

    /**
     * Opponent
     */
    fun setOpponentAnnouncementLabel() {
        // player name
        val resources = requireActivity().resources
        val playerType = game!!.gameState.current!!
        val playerName = resources.getString(playerType.getNameResId())
        val label = resources.getString(R.string.txt_opponent_player_announcements, playerName)
        // playerName field is bolded
        val boldedStart = 0
        // The bold span runs from 0 to the name's length, so it marks the name only if the format
        // string begins with it.
        val boldedEnd = playerName.length
        val spannable = SpannableStringBuilder(label)
        spannable.setSpan(StyleSpan(Typeface.BOLD), boldedStart, boldedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(defaultTextColor), boldedStart, boldedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        opponentAnnouncementLabel!!.text = spannable
    }

    /**
     * Populate
     */
    private fun populate() {
        // score
        updateScore()

        // Each of these reads game state and the bound views, so populate must only run after
        // bindViews.
        setBidTexts()
        setCardsLeftAndPoints()

        // opponent
        setOpponentAnnouncementLabel()

        // announcement values
        setPlayerAnnouncements(announcementsView, game!!.gameState.wall!!)
        // The same formatter serves both sides: wall feeds the user's row and current feeds the
        // opponent's.
        setPlayerAnnouncements(opponentAnnouncementsView, game!!.gameState.current!!)

        // prepare adapter for cards
        setupCardsRecycler()
    }

    fun setupCardsRecycler() {
        val linearLayoutManager = LinearLayoutManager(this.context)
        // Cards scroll sideways in a single row.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL

        cardsRecyclerView!!.setHasFixedSize(true)
        cardsRecyclerView!!.layoutManager = linearLayoutManager
        // The adapter receives the wall player's hand array, so the strip shows the user's cards.
        cardsRecyclerView!!.adapter = CardAdapter(game!!.gameState.wall!!.hand)
    }

    /**
     * Caches the card image view found once per inflated item.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cardImage: ImageView = itemView.findViewById(R.id.iv_card)
    }

    /**
     * A null array is tolerated: getItemCount reports 0, so onBindViewHolder is never asked for an
     * item.
     */
    class CardAdapter constructor(private val cardValues: IntArray?) : RecyclerView.Adapter<CardViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            return CardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_horizontal_card_view, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return cardValues?.size ?: 0
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            // The array index comes from bindingAdapterPosition, and the int value is turned into
            // a drawable by CardHelper.getCardDrawable.
            val cardValue = cardValues!![holder.bindingAdapterPosition]
            holder.cardImage.setImageResource(CardHelper.getCardDrawable(cardValue))
        }
    }
}
