/*
 * Listens for ApplicationStateEvent on the main thread. Whenever the app comes to the foreground,
 * it schedules LoginConfigWorker. register() must run first.
 */
package app.lifecycle

import app.ext.registerEventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ro.cynetor.cards.auth.LoginConfigWorker
import ro.cynetor.cards.core.App

class StateEventSubscriber {

    fun register() {

        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ApplicationStateEvent) =
        when(event.foreground) {
            // Background events do nothing.
            true -> LoginConfigWorker.schedule(App.app)
            else -> {}
        }
}
