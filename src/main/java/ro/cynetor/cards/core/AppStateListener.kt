/*
 * Ties a repeating version check to the app's foreground lifecycle. On ON_START it schedules the
 * login config service and starts a task that asks the version checker to enqueue work when due.
 * On ON_STOP it stops that task, so no checks run from here while backgrounded.
 */
package ro.cynetor.cards.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import lib.shared.util.RepeatingTask

import app.shared.base.util.common.Logger

import ro.cynetor.cards.auth.LoginConfigJobIntentService
import ro.cynetor.cards.version.VersionCheckerIntentService

class AppStateListener : LifecycleObserver {


    companion object {
        val TAG = AppStateListener::class.java.simpleName
    }

    /**
     * The interval is in milliseconds, so 30000 means a tick every 30 seconds while started.
     */
    private val versionCheckTask =
            VersionCheckTask(30000L)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Logger.log(TAG, "onMoveToBackground()")

        versionCheckTask.stop()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Logger.log(TAG, "onMoveToForeground()")



        LoginConfigJobIntentService.schedule()


        versionCheckTask.start()
    }

    class VersionCheckTask(intervalMs: Long) : RepeatingTask(intervalMs) {
        override fun run() {


            // Most ticks do nothing, because work is enqueued only once a full day has passed
            // since the last saved check.
            VersionCheckerIntentService.scheduleIfDue()
        }
    }
}
