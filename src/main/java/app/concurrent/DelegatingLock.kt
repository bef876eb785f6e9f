package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * All open methods call through to the delegate lock
 */
open class DelegatingLock(val lock: Lock = ReentrantLock()) : ManagedLock {

    override fun lock() {
        lock.lock()
    }

    /**
     * Unlocking a ReentrantLock not held by this thread throws IllegalMonitorStateException.
     */
    override fun unlock() {
        lock.unlock()
    }
}
