/*
 * Image view showing one card, face up or as a back, that moves vertically inside a CardsView
 * parent. setCard chooses the drawable and stores the card, flip state and player, and unflip can
 * later reveal the face. Each movement method computes a translationY target from the parent
 * height and the card height, runs an ObjectAnimator to it, and keeps that animator so
 * cancelAnimations can stop it. slideUp and slideDown also set isCardSelected.
 */
package ro.cynetor.cards.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.ext.logDebug
import app.util.CardHelper
import ro.cynetor.cards.R

class CardView : AppCompatImageView {

    /**
     * 0 is shown as an unknown card by toString.
     */
    var card: Int = 0
        private set
    private var flipped: Boolean = false
    var isCardSelected: Boolean = false

    private var cardHeight: Int = 0
    var player = 0
    private var verticalMargin: Int = 0

    private var hideAnimator: ObjectAnimator? = null
    private var bottomAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null
    private var slideDownAnimator: ObjectAnimator? = null
    var isOut = false

    /**
     * slideDown and moveToBottom read this and so require a CardsView parent. slideUp checks the
     * type first and returns false otherwise.
     */
    private val parentCardsView: CardsView
        get() = parent as CardsView


    constructor(context: Context) : super(context) {
        loadDimensions(null)
    }

    /**
     * Each move replaces its stored animator, so only the latest animator of each kind is
     * cancelled here.
     */
    fun cancelAnimations() {
        logDebug(TAG, "cancelAllAnimation()")
        hideAnimator?.cancel()
        bottomAnimator?.cancel()
        slideDownAnimator?.cancel()
        showAnimator?.cancel()
    }

    fun slideDown() {
        // With parent height 600 and cardHeight 200 the target is 500, the same as in
        // moveToBottom.
        val yPosition = (parentCardsView.height - cardHeight / 2).toFloat()

        slideDownAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, yPosition)
        slideDownAnimator?.run {
            duration = CardHelper.scaleByMultiplier(250L)
            interpolator = OvershootInterpolator()
            start()
        }

        // Sliding down deselects; slideUp() is the matching select.
        isCardSelected = false
        // translationY holds the target as soon as the call returns, without waiting for the
        // animation.
        translationY = yPosition
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadDimensions(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        loadDimensions(attrs)
    }

    fun loadDimensions(attrs: AttributeSet?) {
        cardHeight = resources.getDimensionPixelSize(R.dimen.card_height)

        verticalMargin =
            context.resources.getDimensionPixelSize(R.dimen.opponent_cards_vertical_margin)
    }


    val isFlipped: Boolean
        get() = flipped

    fun moveToBottom() {
        val yPosition = (parentCardsView.height - cardHeight / 2).toFloat()

        bottomAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, yPosition)
        bottomAnimator?.run {
            // Zero duration makes this an instant jump with no interpolator.
            duration = 0L
            start()
        }

        translationY = yPosition
    }

    fun moveToHidden() {
        // This target is negative, so it sits above the layout position. For example, cardHeight
        // 200 with verticalMargin 20 gives -120.
        val yPosition = (-cardHeight / 2 - verticalMargin).toFloat()

        hideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, yPosition)
        hideAnimator?.run {
            duration = 0L
            start()
        }

        translationY = yPosition
    }


    fun slideUp(): Boolean {
        logDebug(TAG, "showCard(), transY: $translationY")

        if (parent !is CardsView) return false

        // The target sits a quarter card above the slideDown position. For example, parent 600
        // with cardHeight 200 gives 450 against 500.
        val yPosition = (parentCardsView.height - cardHeight / 2 - cardHeight / 4).toFloat()

        showAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, yPosition)
        showAnimator?.run {
            duration = CardHelper.scaleByMultiplier(250L)
            interpolator = OvershootInterpolator()
            start()
        }

        isCardSelected = true
        translationY = yPosition
        return true
    }

    fun unflip() {
        // Only a face-down card is changed, and a face-up card keeps its current image.
        if (!flipped) return

        setImageResource(CardHelper.getCardDrawable(this.card))
        flipped = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug(TAG, "onDetachedFromWindow() id: $card")

        clearAnimation()
    }

    fun setCard(card: Int, flipped: Boolean, player: Int) {
        this.card = card
        this.flipped = flipped
        // Face-down cards show the shared back drawable, while the face drawable comes from
        // CardHelper by card id.
        setImageResource(if (flipped) R.drawable.card_flipped_2 else CardHelper.getCardDrawable(card))

        // FIT_XY stretches the drawable to the view bounds without keeping its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY

        this.player = player
    }

    override fun toString(): String {
        // Card 0 means no card was set. Otherwise this prints the suit id, suit name, rank and
        // flip state.
        if (this.card == 0) return "--------------------> Unknown card ($card)"
        return "header: " + CardHelper.getSuit(this.card) + "(" + CardHelper.getSuitName(CardHelper.getSuit(this.card)) + "), value: " + CardHelper.getCardRank(
            this.card
        ) + ", " + flipped
    }

    companion object {
        val TAG: String = CardView::class.java.simpleName
    }
}
