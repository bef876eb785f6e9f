package app.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Waits for [lock] in steps of 50 ms, running [checkCancelled] after each failed attempt.
 * An interruption while waiting is passed to [interruptedExceptionHandler].
 */
class CancellableLock(
    lock: Lock,
    val checkCancelled: Runnable,
    val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    /**
     * Uses a fresh ReentrantLock owned only by this instance.
     */
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // checkCancelled runs every 50 ms while the lock is busy and can end the wait by
            // throwing.
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // If the handler returns normally, lock() returns without holding the lock.
            interruptedExceptionHandler.invoke(e)
        }
    }

    // unlock() keeps the same implementation as our super class
}
