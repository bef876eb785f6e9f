package ro.cynetor.cards.utils.fonts

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat as b_2
import ro.cynetor.cards.core.App

/**
 * color passes through b_2.getColor with the App instance once, at construction; the span keeps
 * that result.
 */
class ForeGroundColorSpanHelper(color: Int) :
    ForegroundColorSpan(b_2.getColor(App.app, color))
