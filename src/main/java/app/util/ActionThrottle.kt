/*
 * Acts as a rate limiter that grants at most one acquisition per interval, through a shared,
 * synchronized instance; a granted call records the time it was granted.
 */
package app.util

class ActionThrottle {

    var lastAcquiredMillis: Long = 0L

    companion object {
        val INTERVAL_MS = 250L
        @JvmStatic
        val instance: ActionThrottle = ActionThrottle()
    }

    @Synchronized
    fun tryAcquireDefault(): Boolean {
        return tryAcquire(INTERVAL_MS)
    }

    @Synchronized
    fun tryAcquire(interval: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // A call is granted on first use, once the interval has passed, or if the clock went
        // backwards. With last=1000, now=1200 and interval 250, the gap is 200, so the call is
        // refused.
        if (lastAcquiredMillis == 0L
                || (currentTimeMillis - lastAcquiredMillis) >= interval
                || (currentTimeMillis - lastAcquiredMillis) < 0) {
            lastAcquiredMillis = System.currentTimeMillis()
            return true
        }
        return false
    }
}
