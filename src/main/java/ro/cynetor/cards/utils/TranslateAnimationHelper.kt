/*
 * Extends TranslateAnimation with a flag that cancel() sets, so later code can tell through
 * isCancelled() whether the animation was cancelled.
 */
package ro.cynetor.cards.utils

import android.content.Context
import android.util.AttributeSet
import android.view.animation.TranslateAnimation

class TranslateAnimationHelper : TranslateAnimation {

    @JvmField
    var cancelled: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) : super(
        fromXDelta,
        toXDelta,
        fromYDelta,
        toYDelta
    )

    fun isCancelled() = cancelled

    override fun cancel() {
        // Set before super.cancel(), so code run from that call, such as an end listener, already
        // reads true.
        cancelled = true
        super.cancel()
    }

}
