/*
 * Runs an app version check as background work at most once per day. scheduleIfDue reads the last
 * saved check time and enqueues a job only when none was saved or 24 hours have passed.
 * onHandleWork then sends the package name and installed version name through VersionRequest and
 * routes the reply. Only UP_TO_DATE and UPDATE_AVAILABLE save the check time, so a missing
 * connection, a thrown failure or any other reply leaves the check due for the next call. An
 * available update is also posted on the default EventBus.
 */
package ro.cynetor.cards.version

import android.content.Intent

import androidx.core.app.JobIntentService

import com.zenbebex.common.version.VersionInfo

import java.io.IOException

import lib.shared.util.version.VersionRequest

import app.shared.base.data.prefs.store.Settings
import app.shared.base.events.UpdateAvailableEvent
import app.shared.base.util.common.Connectivity
import app.shared.base.util.common.Logger

import org.greenrobot.eventbus.EventBus

import ro.cynetor.cards.core.App

class VersionCheckerIntentService : JobIntentService() {

    companion object Scheduler {
        val TAG = VersionCheckerIntentService::class.java.simpleName

        fun scheduleIfDue() {

            if (isCheckDue()) {

                val intent = Intent()
                // Job id 1 identifies this work to JobIntentService, and the empty intent carries
                // no data because the handler needs none.
                JobIntentService.enqueueWork(
                        App.appContext(),
                        VersionCheckerIntentService::class.java,
                        1, intent)
            }
        }

        /**
         * A zero time means no check was ever saved, so that call is due. Otherwise, 86399999 ms
         * after the saved time it is not due, and 86400000 ms after it, it is.
         */
        fun isCheckDue(): Boolean {


            val appPrefs = Settings.instance()


            val lastCheckTime = appPrefs.lastVersionCheckTime()

            // Check at most once a day
            return lastCheckTime == 0L ||
                    System.currentTimeMillis() - lastCheckTime >= 86400000L
        }
    }


    override fun onHandleWork(intent: Intent) {

        if (!Connectivity.isAvailable())
            return

        // Every Exception and Error is caught and logged, so a failed request ends the job without
        // saving the time.
        try {

            val versionResponse = VersionRequest(
                    "ro.cynetor.cards",
                    packageManager.getPackageInfo(packageName, 0).versionName)
                    .execute()

            onVersionResponse2(versionResponse)

        } catch (e: IOException) {
            Logger.logException(TAG, e)
        } catch (e: RuntimeException) {
            Logger.logException(TAG, e)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        } catch (err: Error) {
            Logger.logError(TAG, err)
        }
    }


    fun onVersionResponse2(
            httpResult: VersionInfo) {

        Logger.log(TAG, "onVersionResponse -> $httpResult")

        when(httpResult) {
            VersionInfo.UP_TO_DATE ->
                onUpToDate()

            VersionInfo.UPDATE_AVAILABLE ->
                onUpdateAvailable()

            else -> {
                Logger.log(TAG,
                        "onVersionResponse() -> else")
            }

        }


    }


    fun onUpdateAvailable() {

        saveLastCheckTime()

        EventBus.getDefault().post(
                UpdateAvailableEvent())
    }

    fun onUpToDate() {

        saveLastCheckTime()
    }

    fun saveLastCheckTime() {

        Settings.instance()
                .setLastVersionCheckTime(System.currentTimeMillis())
    }
}
