package timer

import android.os.Handler
import android.os.Looper

/**
 * A task run once on the main thread after delayMs; schedule() again replaces the pending run.
 */
abstract class DelayedRunnable(private val delayMs: Long = 0L) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule() {
        cancel()
        handler.postDelayed(this, delayMs)
    }

    fun schedule(delay: Long) {
        cancel()
        handler.postDelayed(this, delay)
    }

    fun post() = schedule()

    fun cancel() = handler.removeCallbacks(this)
}
