/*
 * Draws the undealt deck as a pile of up to eight copies of one bitmap, right-aligned and
 * vertically centred. The bitmap and the stacking step are prepared once in the constructors.
 * onDraw reads the deck from the view model, which setGameViewModel must supply before the first
 * draw and which detaching clears.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.ext.logDebug
import app.util.CardHelper
import ro.cynetor.cards.R
import ro.cynetor.cards.game.game.GameViewModel

class DeckView : View {

    companion object {
        private const val overlapOffset = 2f
        val TAG = DeckView::class.java.simpleName
    }

    private var cardBitmap: Bitmap? = null
    private var gameViewModel : GameViewModel? = null
    private var stackOffset = 0

    constructor(context: Context) : super(context) {
        loadResources(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadResources(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadResources(attrs)
    }

    private fun loadResources(attrs: AttributeSet?) {
        cardBitmap = BitmapFactory.decodeResource(resources, R.drawable.card_deck_2)

        // Load the scale factor
        val scaleFactor = TypedValue()
        // resolveRefs true follows resource references, and the value is read as a float; a factor
        // of 0.5 turns a 200 by 300 bitmap into 100 by 150.
        resources.getValue(R.dimen.deck_view_scale_factor, scaleFactor, true)

        // Scale the bitmap
        val scale = scaleFactor.float
        if (scale != 1f) {
            var scaledWidth = cardBitmap!!.width * scale
            var scaledHeight = cardBitmap!!.height * scale
            // filter false scales without bilinear filtering.
            cardBitmap = Bitmap.createScaledBitmap(cardBitmap!!, scaledWidth.toInt(), scaledHeight.toInt(), false)
        }

        // Each copy in the pile is shifted by 2 dp converted to pixels.
        stackOffset = CardHelper.instance.dpToPx(overlapOffset).toInt()
    }

    fun setGameViewModel(gameViewModel: GameViewModel) {
        this.gameViewModel = gameViewModel
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        gameViewModel = null
    }

    override fun invalidate() {
        super.invalidate()
        logDebug(TAG,"invalidate()")
    }

    override fun onDraw(canvas: Canvas) {

        if (CardHelper.instance.isEmptyArray(gameViewModel!!.deck)) {
            logDebug(TAG, "Not drawing, deck is empty")
            return
        }

        val count = if (gameViewModel!!.deck!!.size > 8) { 8 } else { gameViewModel!!.deck!!.size }

        val x = (width - cardBitmap!!.width).toFloat()
        // The pile starts eight steps below centre and climbs one step per copy; with a 4 px step
        // and 8 cards, copies sit 32 down to 4 px below centre, each later one drawn on top.
        var y = ((height - cardBitmap!!.height) / 2) + stackOffset * 8
        for (idx in 0 until count) {
            canvas.drawBitmap(cardBitmap!!, x, y.toFloat(), null)

            y -= stackOffset
        }

        logDebug(TAG, "Drawing, count: $count, w: ${width}, h: ${height}")
    }


}
