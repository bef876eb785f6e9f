/*
 * Tracks an animator's state for subclasses: running is true between start or repeat and end or
 * cancel, and cancel also latches a flag read through isCancelled.
 */
package app.util

import android.animation.Animator

abstract class AnimationStateListener : Animator.AnimatorListener {

    var running: Boolean = false
    /**
     * Only ever set to true, so once an animation is cancelled, isCancelled stays true for this
     * listener's lifetime.
     */
    private var cancelled: Boolean = false

    val isCancelled: Boolean
        get() = cancelled

    override fun onAnimationCancel(animator: Animator) {
        running = false
        cancelled = true
    }

    override fun onAnimationEnd(animator: Animator) {
        running = false
    }

    override fun onAnimationRepeat(animator: Animator) {
        running = true
    }

    override fun onAnimationStart(animator: Animator) {
        running = true
    }
}
