/*
 * Schedules keyed callbacks to run on the main thread after a delay and tracks them by key, so a
 * key cannot be queued twice until it is acknowledged or erased. postQueue runs zero-delay work at
 * once and otherwise stores a DelayedTask holding the main-looper Handler, the runnable and an
 * absolute deadline. ack removes one key and also sweeps out every task whose deadline has passed,
 * runAll fires pending tasks immediately, and erase cancels everything. All map changes happen
 * while synchronized on the map.
 */
package app.game

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.ext.ifBothNonNull
import app.ext.logDebug
import ro.cynetor.cards.core.App

class MessageHandler {
    /**
     * Keeps the handler and runnable needed to unpost a callback, plus its deadline in epoch
     * milliseconds for the expiry sweep in ack.
     */
    class DelayedTask {
        var handler: Handler? = null
        var runnable: KeyedRunnable? = null
        var deadline: Long = 0

        fun clear() {
            // Only unposts when both are set, and nulling them afterwards turns later cancel or
            // runPending calls into no-ops.
            ifBothNonNull(handler, runnable) { h, r -> h.removeCallbacks(r) }
            runnable = null
            handler = null
        }

        fun cancel() = clear()

        fun runPending() {
            ifBothNonNull(handler, runnable) { h, r ->
                h.removeCallbacks(r)
                // The callback is removed first, so the runnable runs once here on the caller's
                // thread and not again on the main looper.
                r.run()
            }
            clear()
        }
    }

    /**
     * run passes its own key to execute, so the same object can be posted to a Handler or invoked
     * directly.
     */
    abstract class KeyedRunnable(val key: String) : Runnable {
        override fun run() {
            execute(key)
        }

        abstract fun execute(key: String)
    }

    fun log(s: String) = App.app.logMessage(s)

    private val tasks = HashMap<String, DelayedTask>()

    /**
     * Returns the key when a task with that key is already tracked or has just been queued, and
     * null when it ran immediately.
     */
    fun postQueue(runnable: KeyedRunnable, delay: Long): String? {
        log("MH postQueue() delay: $delay, size: ${tasks.size}")
        synchronized(tasks) {
            // A task stays in the map even after its callback has fired, so this key is refused
            // until ack or erase removes it.
            if (tasks.containsKey(runnable.key)) {
                val s = "MH postQueue(), id [${runnable.key}] already exists"
                log(s)
                logDebug(simpleName, s)
                return runnable.key
            }

            //if no delay, just run it now
            if (delay == 0L) {
                // Runs synchronously on the caller's thread while the lock is held, and nothing is
                // stored.
                runnable.execute(runnable.key)
                return null
            }

            val now = System.currentTimeMillis()
            val task = DelayedTask()
            task.runnable = runnable
            // Example: with now at 1000 and delay at 250, the deadline is 1250.
            task.deadline = now + delay
            tasks[runnable.key] = task
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(runnable, delay)
            task.handler = handler
            logDebug(simpleName, "MessageHandler, runnable [${runnable.key}] delayed to: $delay, size: ${tasks.size}")
        }
        return runnable.key

    }

    fun ack(id: String) {
        logDebug(simpleName, "ack() $id")
        log("MH ack: $id, size: ${tasks.size}")
        synchronized(tasks) {
            // An empty id skips the removal but still runs the expiry sweep.
            if (!TextUtils.isEmpty(id)) {
                val task = tasks[id]
                task?.cancel()
                tasks.remove(id)
            }

            if (tasks.size > 0) {
                val i = tasks.entries.iterator()
                while (i.hasNext()) {
                    val e = i.next()
                    val task = e.value
                    // Example: a deadline of 1250 checked at 1300 is dropped, because its callback
                    // was already due.
                    if (task.deadline <= System.currentTimeMillis()) {
                        task.cancel()
                        i.remove()
                    }
                }//iterator remove is safe here,
            }
            logDebug(simpleName, "ack() size: ${tasks.size}")
        }
    }

    fun runAll() {
        synchronized(tasks) {
            // Iterates over a snapshot, and the entries stay in the map afterwards, so their keys
            // remain blocked for postQueue.
            for (task in tasks.values.toList()) {
                task.runPending()
            }
        }
    }

    fun erase() {
        logDebug(simpleName, "erase() size: ${tasks.size}")
        log("MH erase(), size: ${tasks.size}")
        synchronized(tasks) {
            if (!(tasks.size == 0)) {
                for (e in tasks.entries) {
                    val task = e.value
                    task.cancel()
                }
                tasks.clear()
            }
        }
    }

    companion object {
        private val simpleName = MessageHandler::class.java.simpleName
    }
}
