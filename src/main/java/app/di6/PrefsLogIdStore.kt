package app.di6

import app.log.LogIdStore
import app.prefs.AppPreferences

/**
 * The log-id counter of the disk log, kept in the app preferences (KEY_LOG_ID).
 */
class PrefsLogIdStore : LogIdStore {
    override fun getId(): Long = AppPreferences.instance.logId

    override fun saveId(id: Long) = AppPreferences.instance.setLogId(id)
}
