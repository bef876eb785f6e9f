/*
 * Lifecycle observer that tracks the foreground state. ON_START sets the flag to true and ON_STOP
 * sets it to false. Both post an ApplicationStateEvent with the flag on the default EventBus.
 * Other events are only logged.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ext.logDebug
import org.greenrobot.eventbus.EventBus

class ApplicationStateHandler : LifecycleEventObserver {

    private var foreground = false

    companion object {

        private const val TAG = "ApplicationStateHandler"
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        logDebug(TAG, "onStateChanged() -> $event")
        when (event) {
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_STOP -> onStop()
            else -> { }
        }
    }

    private fun onStop() {
        foreground = false
        postStateEvent()
    }

    private fun onStart() {
        // The flag is set before posting, so the event carries the new state.
        foreground = true
        postStateEvent()
    }

    private fun postStateEvent() = EventBus.getDefault().post(ApplicationStateEvent(foreground))
}
