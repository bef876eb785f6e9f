/*
 * Gives view models a common lifecycle: each instance registers on the event bus when built and,
 * in onCleared, unregisters, cancels every job handed to addJob and disposes its Rx subscriptions.
 * It also sends log lines to the app logger and analytics events to the injected tracker.
 */
package app.fragment

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import events.EmptyEvent
import events.DialogEvent
import app.ext.registerEventBus
import app.ext.unregisterEventBus
import app.util.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ro.cynetor.cards.core.App

open class BaseViewModel(
    private val coroutineJobs: MutableList<Job> = mutableListOf(),
    val activityResult: SingleLiveEvent<DialogEvent> = SingleLiveEvent(),
    val showDialogRankEvent: MutableLiveData<Unit> = MutableLiveData()
) : AndroidViewModel(App.app), CoroutineScope, KoinComponent {
    val disposables = CompositeDisposable()

    val analytics: AnalyticsTracker by inject()
    /**
     * The context holds no Job, so coroutines launched on this scope are cancelled in onCleared
     * only if they were passed to addJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    init {
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(emptyEvent: EmptyEvent) {
    }

    public override fun onCleared() {
        super.onCleared()
        unregisterEventBus()
        cancelCoroutineJobs()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    fun cancelCoroutineJobs() {
        for (job in coroutineJobs) {
            job.cancel()
        }
        // Clearing drops references to the cancelled jobs; addJob still works afterwards and fills
        // the list again.
        coroutineJobs.clear()
    }

    fun addJob(job: Job) {
        coroutineJobs.add(job)
    }

    fun log(message: String) {
        App.app.logMessage(message)
    }

    fun logEvent(event: String) {
        analytics.track(event)
    }

    fun logEventWithData(event: String, data: JSONObject?) {
        analytics.trackWithData(event, data)
    }
}
