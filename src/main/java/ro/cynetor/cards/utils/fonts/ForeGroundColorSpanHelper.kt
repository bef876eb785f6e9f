package ro.cynetor.cards.utils.fonts

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import ro.cynetor.cards.core.App

/**
 * color passes through ContextCompat.getColor with the App instance once, at construction; the span keeps
 * that result.
 */
class ForeGroundColorSpanHelper(color: Int) :
    ForegroundColorSpan(ContextCompat.getColor(App.app, color))
