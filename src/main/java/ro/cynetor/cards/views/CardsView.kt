/*
 * Shows one player's hand as a row of CardView children and animates cards between the deck, the
 * hand and the table. Subclasses supply the card values, the player id and interactivity. A player
 * id of -1 marks the local player, whose cards get tap listeners and moveToBottom; every other
 * hand uses moveToHidden. The first global layout deals every child from getCards across the
 * measured width, and addCard flies one new card in from the deck, then redeals when it lands.
 * Taps go to the view model, putCardDown moves a card to the centre, and cancelAllAnimations stops
 * all motion on detach.
 */
package ro.cynetor.cards.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import app.ext.logDebug
import app.ext.logInfo
import app.ext.setOnThrottledClickListener
import app.util.AnimationStateListener
import app.util.CardHelper
import random.RandomUtils
import ro.cynetor.cards.R
import ro.cynetor.cards.game.game.GameViewModel
import ro.cynetor.cards.utils.TranslateAnimationHelper

abstract class CardsView : RelativeLayout {

    abstract fun getTagName(): String

    abstract fun getCards(): IntArray?

    abstract fun getPlayerId(): Int

    abstract fun isInteractive(): Boolean

    /**
     * Read with !! by onCardTapped and showCard, so it must be set through this property or
     * setGameViewModel before any tap reaches them.
     */
    var viewModel : GameViewModel? = null

    /**
     * Card size in pixels from the card_width and card_height dimensions, filled in initView;
     * every spacing and offset below is measured with these.
     */
    protected var cardWidth : Int = 0

    protected var cardHeight : Int = 0

    /**
     * Animation of the latest addCard; its end listener reads this field, so clearing or replacing
     * it changes whether the redeal runs.
     */
    private var currentAnimation: TranslateAnimationHelper? = null

    /**
     * Only one put-down animates at a time: a new put-down cancels this one first, and its end
     * listener sets the field back to null.
     */
    private var putDownAnimator: AnimatorSet? = null

    private var takeAnimation: TranslateAnimationHelper? = null
    private var takeAnimationDelayed: TranslateAnimationHelper? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    fun setGameViewModel(gameViewModel: GameViewModel?) {
        viewModel = gameViewModel
    }

    /**
     * Subclasses overriding this must call super, or the card size stays 0 and no first deal is
     * scheduled.
     */
    protected open fun initView(attrs: AttributeSet?) {
        cardWidth = resources.getDimensionPixelSize(R.dimen.card_width)
        cardHeight = resources.getDimensionPixelSize(R.dimen.card_height)

        // Width is 0 until the first layout, and dealCards spreads cards across width, so the
        // first deal waits for layout; the listener removes itself so later layouts do not redeal.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                redealIfReady()
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug(getTagName(), "onDetachedFromWindow()")
        // Besides cancelling, this nulls currentAnimation, so an addCard flight that ends later
        // fails its check and skips the redeal.
        cancelAllAnimations()
    }

    fun getCount(): Int {
        return getCards()?.size ?: 0
    }


    val isCurrentPlayer: Boolean
        get() = getPlayerId() == -1
    val isOpponent: Boolean
        get() = !isCurrentPlayer

    fun removeCardView(cardView: CardView) {
        removeView(cardView)
        // Closes the gap left by the removed card by spreading the remaining children again.
        reorderCards()
    }

    fun cancelAllAnimations() {
        logDebug(getTagName(), "cancelAllAnimation()")

        // Every child is cast to CardView here and in the other loops, so nothing else may be
        // added to this layout.
        val cardCount = childCount
        if (cardCount > 0) {
            for (i in 0 until cardCount) {
                val cardView = getChildAt(i) as CardView
                cardView.cancelAnimations()
            }
        }

        if (currentAnimation != null) {
            currentAnimation!!.cancel()
        }
        currentAnimation = null

        if (putDownAnimator != null) {
            putDownAnimator!!.cancel()
        }
        putDownAnimator = null

        if (takeAnimation != null) {
            takeAnimation!!.cancel()
        }
        takeAnimation = null

        if (takeAnimationDelayed != null) {
            takeAnimationDelayed!!.cancel()
        }
        takeAnimationDelayed = null
    }

    private fun reorderCards() {
        logDebug(getTagName(), "reorder cards")
        val cardCount = childCount

        if (cardCount > 0) {
            val cardSpacing: Int
            val startX: Int

            // Overlap case: width 1000, cardWidth 200 and 8 cards give 1600 > 1000, so spacing is
            // (1000 - 200) / 7 = 114 from 0, and the last card starts at 798 with its right edge
            // at 998.
            if (cardCount * cardWidth > width) {
                cardSpacing = (width - cardWidth) / (cardCount - 1)
                startX = 0
            } else {
                // Fit case: 3 cards of 200 in width 1000 sit edge to edge from (1000 - 600) / 2 =
                // 200, at 200, 400 and 600.
                cardSpacing = cardWidth
                startX = (width - cardSpacing * cardCount) / 2
            }

            for (i in 0 until cardCount) {
                val view = getChildAt(i)
                val cardView = view as CardView
                val xPos = startX + i * cardSpacing
                cardView.translationX = xPos.toFloat()
            }
        }
    }

    /**
     * Moves a card vertically out of the hand after animationDelay ms: down by canvasHeight plus
     * the card height for the local player, up by the same amount for others.
     */
    private fun animateTakeCard(canvasHeight: Float, animationDelay: Long, cardView: CardView, onCardsTaken: (() -> Unit)? = null): TranslateAnimationHelper {
        val multiplier: Int = if (getPlayerId() == -1) 1 else -1
        val distance = (canvasHeight + cardView.height) * multiplier
        val animation = TranslateAnimationHelper(0f,
                0f,
                cardView.top.toFloat(),
                distance)

        animation.interpolator = AccelerateInterpolator()
        // Base duration is 500 ms plus a random 50 to 90 ms, then passed through
        // scaleByMultiplier.
        animation.duration = CardHelper.instance.scaleByMultiplier(RandomUtils.instance.randomLong(50, 90) + 500L)
        animation.startOffset = animationDelay
        // fillAfter keeps the card at its final transform when the animation ends instead of
        // snapping back.
        animation.fillAfter = true
        animation.setAnimationListener(TakeCardsListener(onCardsTaken))
        cardView.startAnimation(animation)

        return animation
    }

    private fun dealCards() {
        if (childCount > 0) {
            // A deal always starts from an empty layout, so children from an earlier deal or an
            // added card are replaced, not kept.
            removeAllViews()
        }

        val nextCards = getCards()!!
        val cardCount = nextCards.size
        val cardSpacing: Int
        val startX: Int
        if (cardCount * cardWidth > width) {
            cardSpacing = (width - cardWidth) / (cardCount - 1)
            startX = 0
        } else {
            cardSpacing = cardWidth
            startX = (width - cardSpacing * cardCount) / 2
        }

        for (i in 0 until cardCount) {
            val params = LayoutParams(cardWidth, cardHeight)
            val xPos = startX + i * cardSpacing
            val cardView = CardView(context)
            cardView.setCard(nextCards[i], isInteractive(), getPlayerId())
            cardView.layoutParams = params

            if (isCurrentPlayer) {
                // Only the local player's cards get a listener, throttled with 150 ms.
                cardView.setOnThrottledClickListener(150L) {
                    onCardTapped(it)
                }
            }

            addView(cardView)
            if (isCurrentPlayer) {
                cardView.moveToBottom()
            } else {
                cardView.moveToHidden()
            }
            cardView.translationX = xPos.toFloat()
        }
        onCardsChanged()
    }




    /**
     * Only the first card carries onCardsTaken, so the callback fires when its animation ends,
     * while the second card, started 50 to 60 ms later, may still be moving.
     */
    fun animateTakeCards(canvasSize: Float, cv1: CardView, cv2: CardView, onCardsTaken: (() -> Unit)?) {
        // Take the first card
        takeAnimation = animateTakeCard(canvasSize, 0, cv1, onCardsTaken)

        // Take the second card
        takeAnimationDelayed = animateTakeCard(canvasSize, RandomUtils.instance.randomLong(50, 60), cv2)
    }

    /**
     * Lowers at most one other card: the first child that is selected and whose card isSameValue
     * does not match; the return stops after it.
     */
    fun dropOtherCard(cardView: CardView) {
        val cards = getCards()

        if (cards != null && cards.isNotEmpty()) {
            // Find the selected card and unselect it
            val cardCount = childCount

            for (i in 0 until cardCount) {
                val view = getChildAt(i)
                val selectedCardView = view as CardView

                if (!CardHelper.instance.isSameValue(selectedCardView.card, cardView.card)) {
                    val isSelected = selectedCardView.isCardSelected
                    if (isSelected) {
                        // Move the card down
                        selectedCardView.slideDown()
                        return
                    }
                }
            }
        }
    }

    /**
     * Adds a CardView for card as the last child and animates it from the deck's parent to its
     * slot; when the flight ends uncancelled, onCardsTaken runs and dealCards rebuilds the whole
     * hand, replacing the animated view.
     */
    fun addCard(deckView: DeckView, card: Int, onCardsTaken: (() -> Unit)? = null) {
        logDebug(getTagName(), "addCard() : ${CardHelper.instance.getCardName(card)!!}")

        val cardView = CardView(context)

        cardView.setCard(card, isInteractive(), getPlayerId())
        cardView.layoutParams = LayoutParams(cardWidth, cardHeight)
        addView(cardView)

        // Create animation to slide in the new card
        val startX = ((width - cardWidth) / 2).toFloat()
        val endX: Float

        val totalTranslationX: Float
        if (isCurrentPlayer) {
            // The new card is already the last child, so only the children before it are passed
            // to findInsertIndex. At the end of the hand the card lands on the last held card.
            val insertIndex = indexOfCard(card)
            // Example: with 4 held cards plus the new one, childCount is 5, so an insert index of
            // 4 is capped to child 3, the last held card.
            val item = getChildAt(minOf(insertIndex, childCount - 2))

            // Inside the hand the landing point moves half a card left of that child; at the first
            // or last index of getCards it does not.
            val insertionOffset = if (insertIndex == 0 || insertIndex == getCards()!!.size - 1) { 0 } else { cardWidth/2 }
            totalTranslationX = (item as CardView).translationX - insertionOffset
        } else {
            totalTranslationX = startX
        }
        endX = totalTranslationX

        // Opponent cards end half a card above the view, local cards half a card above its bottom;
        // height 400 and cardHeight 300 give -150 or 250.
        val endY = (if (isOpponent) -cardHeight /2 else height - cardHeight /2).toFloat()

        // Start values come from the deck's parent: half a card above its bottom, and one card
        // width left of its left edge; they are paired with endX and endY in the helper.
        val startY: Float = ((deckView.parent as ViewGroup).bottom - cardHeight / 2).toFloat()
        val startYOffset: Float = (deckView.parent as ViewGroup).left - cardWidth.toFloat()

        val animation = TranslateAnimationHelper(
            startYOffset,
            endX,
            startY,
            endY)

        animation.duration = CardHelper.instance.scaleByMultiplier(500L)
        animation.interpolator = DecelerateInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // A later addCard replaces the field, so this check reads the newest animation,
                // and a null field after cancelAllAnimations makes the comparison false.
                if (currentAnimation?.isCancelled() == false) {
                    logDebug(getTagName(), "onAnimationEnd() - take cards")
                    onCardsTaken?.invoke()
                    dealCards()
                } else {
                    logDebug(getTagName(), "onAnimationEnd() - take card | cancelled, not delivering data")
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        currentAnimation = animation
        cardView.startAnimation(animation)
    }

    /**
     * Returns the first child whose card equals card exactly, or null when none does.
     */
    fun findCardView(card: Int): CardView? {
        val count = this.childCount
        var result: CardView? = null

        range@ for (index in (0 until count)) {
            val v = this.getChildAt(index)
            val cardView = v as CardView

            if (cardView.card == card) {
                result = cardView
                break@range
            }
        }

        return result
    }

    /**
     * Collects the card value of every child but the last, in display order, and asks
     * findInsertIndex where card belongs among them.
     */
    private fun indexOfCard(card: Int): Int {
        val childCount = childCount - 1
        val childs: IntArray = IntArray(childCount)
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            childs[i] = (view as CardView).card
        }
        val index = CardHelper.instance.findInsertIndex(
            childs,
            card
        )
        return index
    }


    private fun onCardsChanged() {

    }

    /**
     * Ignores the tap while the game state is blocked, for opponents and for cards already out;
     * otherwise the card value goes to viewModel.showCard.
     */
    fun onCardTapped(cardView: View) {

        if (viewModel!!.gameState.isBlocked) {
            // If the UI is blocked, ignore the tap
            return
        }

        logDebug(getTagName(), "onClick()")

        if (isOpponent) {
            // It's the opponent's card, do nothing
            return
        }

        val view = cardView as CardView
        if (view.isOut) {
            logInfo(getTagName(), "Unable to place card, it's already out")
            return
        }

        val card = view.card
        viewModel!!.showCard(card)
    }

    fun putCardDownView(cardView: CardView) {
        putCardDown(cardView.card)
    }

    /**
     * This method will put the card down without any animation.
     *
     * @param card the card to put down
     */
    fun putCardDownImmediately(card: Int) {
        putCardDownAnimated(card, 0L)
    }

    fun putCardDown(card: Int) {
        putCardDownAnimated(card, 350L)
    }

    /**
     * Finds the first child holding card, marks it out, and animates it over the scaled duration
     * to the centre of this view, shrinking it to half and tilting it.
     */
    private fun putCardDownAnimated(card: Int, animationDurationMs: Long) {

        val childCount = childCount

        logDebug(getTagName(), "Child count: $childCount")
        var cardView: CardView? = null

        for (idx in (0 until childCount)) {

            val childView = this.getChildAt(idx) as CardView

            logDebug(getTagName(), "--> ${childView.card} == $card")
            if (childView.card == card) {
                cardView = childView
                logDebug(getTagName(), "Card found at index: $idx")
                break
            }
        }

        // Nothing happens when no child holds the card, it is already out, or its value is 0, so
        // repeated calls for one card animate it once.
        if (cardView == null || cardView.isOut || cardView.card == 0) {
            logDebug(getTagName(), "Won't put card down, cardView = ${if (cardView != null) "NOT NULL" else "NULL"}, " +
                    "isOut: ${if (cardView != null) cardView.isOut else "NULL"}, " +
                    "card: ${if (cardView != null) CardHelper.instance.getCardName(cardView.card) else "NULL"}")
            return
        }

        // Set before the animation starts, so taps and later put-downs ignore the card while it
        // moves.
        cardView.isOut = true

        if (isOpponent && cardView.isFlipped) {
            cardView.unflip()
        }

        // A card whose put-down is cancelled here stays wherever the cancel leaves it.
        if (putDownAnimator != null) {
            putDownAnimator!!.cancel()
        }
        putDownAnimator = null

        // Raises this hand above its siblings in the parent, so the card travelling to the centre
        // draws over them.
        bringToFront()
        requestLayout()

        // Translations are offsets from each child's layout position, so these centre the card:
        // width 1000, cardWidth 200, height 600, cardHeight 300 give x 400 and y 150.
        val deltaY = (height / 2 - cardHeight / 2).toFloat()
        val deltaX = ((width - cardWidth) / 2).toFloat()
        // Final tilt is 5 to 45 degrees as randomInt returns it, with a random sign.
        val deltaDegrees = RandomUtils.instance.randomInt(5, 45) * if (CardHelper.instance.randomBoolean()) -1 else 1

        putDownAnimator = AnimatorSet()

        val animY = ObjectAnimator.ofFloat(cardView, View.TRANSLATION_Y, deltaY)
        val animX = ObjectAnimator.ofFloat(cardView, View.TRANSLATION_X, deltaX)

        val animScaleX = ObjectAnimator.ofFloat(cardView, View.SCALE_X, 1f, 0.5f)
        val animScaleY = ObjectAnimator.ofFloat(cardView, View.SCALE_Y, 1f, 0.5f)

        val animRotate = ObjectAnimator.ofFloat(cardView, View.ROTATION, 0f, deltaDegrees.toFloat())

        putDownAnimator!!.playTogether(animY, animX, animScaleX, animScaleY, animRotate)
        putDownAnimator!!.duration = CardHelper.instance.scaleByMultiplier(animationDurationMs)
        putDownAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        putDownAnimator!!.addListener(object : AnimationStateListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if (isCancelled) {
                    logDebug(getTagName(), "onAnimationEnd() - put card down | cancelled, not delivering data")
                } else {
                    logDebug(getTagName(), "onAnimationEnd() - put card down")
                    onCardsChanged()
                }

                putDownAnimator = null
            }
        })

        putDownAnimator!!.start()

        logDebug(getTagName(), "Putting card down [${CardHelper.instance.getCardName(card)}]")
    }

    /**
     * Deals only when getCards returns a hand; a null hand leaves the current children in place.
     */
    fun redealIfReady() {
        // Do not deal if there are no cards
        val nextCards = getCards() ?: return
        dealCards()
    }

    /**
     * The first tap raises a card, and a second tap on the raised card plays it through
     * putCardDownView; a blocked UI and cards already out are ignored.
     */
    fun showCard(cardView: CardView) {


        // Do not show cards while the UI is blocked
        if (viewModel!!.gameState.isBlocked) {
            logDebug(getTagName(), "Unable to perform showCard, the UI is blocked")
            return
        }

        if (cardView.isOut) {
            return
        }

        if (cardView.isCardSelected) {
            // If it's already open, and was tapped again, put the card down
            putCardDownView(cardView)
            return
        }

        bringToFront()
        requestLayout()

        // When slideUp returns false, nothing was raised, so no other card is lowered.
        if (!cardView.slideUp()) {
            logDebug(getTagName(), "Card cannot be shown")
            return
        }

        // Unselect the previously selected card
        dropOtherCard(cardView)
    }

    /**
     * An animation listener that invokes the callback when the take animation ends.
     */
    class TakeCardsListener(animationCallback: (() -> Unit)?) : Animation.AnimationListener {
        private val onCardsTaken = animationCallback

        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        /**
         * Fires once per take animation end; a null callback, as the delayed second card passes,
         * does nothing.
         */
        override fun onAnimationEnd(animation: Animation?) {
            onCardsTaken?.invoke()
        }
    }
}
