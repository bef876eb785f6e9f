/*
 * Keeps a list of listeners and forwards numbered game events to them on the main thread, logging
 * each subscribe, unsubscribe and dispatch. dispatchEvent posts one runnable per event to the main
 * looper, and that runnable calls every listener registered at the moment it runs.
 */
package events

import android.os.Handler
import android.os.Looper
import app.ext.logDebug
import app.util.ResponseFactory
import ro.cynetor.cards.core.App

class EventBus {

    private val listeners: MutableList<EventListener> = ArrayList()

    interface EventListener {
        fun onEvent(eventCode: Int, vararg data: Any)
    }

    companion object {
        private val TAG = EventBus::class.java.simpleName

        val EVENT_SHOW_CARD = 3
        val EVENT_CARD_DOWN = 4
        val EVENT_ANNOUNCEMENT = 5
        val EVENT_TURN_END = 6
        val EVENT_CARDS_TAKEN = 7
        val EVENT_ROUND_END = 8
    }

    private fun reportEvent(message: String) {
        App.app.logEntry(ResponseFactory.createWithDefaultCode(message))
    }

    fun dispatchEvent(eventCode: Int, vararg data: Any) {
        logDebug(TAG, "onEvent() | $eventCode | subsribers: ${listeners.size} | $data")
        val message = "GE onEvent(), event: $eventCode, size: ${listeners.size}"
        reportEvent(message)

        // With no subscribers nothing is posted, so the event is dropped and not kept for
        // listeners that subscribe later.
        if (listeners.size == 0) {
            logDebug(TAG, "Can't deliver event no subscribers")

            return
        }

        // Listeners are notified on the main thread
        val mainHandler = Handler(Looper.getMainLooper())
        // The list is read when the runnable executes, not when the event was dispatched, so
        // listeners added or removed in between change who receives the event.
        val eventBusRunnable = Runnable {
            logDebug(TAG, "Delivering data")
            val messageAsync = "GE delivering data, size: ${listeners.size}"

            reportEvent(messageAsync)

            listeners.forEach {
                it.onEvent(eventCode, *data)
            }
        }

        // Runnables posted to the same looper run in posting order, so events arrive in the order
        // they were dispatched.
        mainHandler.post(eventBusRunnable)
    }

    fun subscribe(listener: EventListener) {
        listeners.add(listener)
        logDebug(TAG, "subscribe() | size: ${listeners.size}")

        val message = "GE subs, size: ${listeners.size}"

        reportEvent(message)
    }

    fun unsubscribe(listener: EventListener) {
        listeners.remove(listener)

        logDebug(TAG, "unSubscribe() | ${listeners.size}")

        val message = "GE unsubs, size: ${listeners.size}"

        reportEvent(message)
    }
}
