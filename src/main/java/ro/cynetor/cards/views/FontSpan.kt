/*
 * Applies a font resource's typeface both when drawing and when measuring, so line layout matches
 * the rendered glyphs.
 */
package ro.cynetor.cards.views

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import ro.cynetor.cards.core.App
import ro.cynetor.cards.utils.fonts.Fonts

/**
 * Draws the spanned text in one of the app's fonts.
 */
class FontSpan(font: Fonts) : MetricAffectingSpan() {

    /**
     * Loaded once per span through the application context, not each time text is drawn.
     */
    private val typeface = ResourcesCompat.getFont(App.app, font.fontResId)

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
