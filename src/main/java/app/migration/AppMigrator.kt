/*
 * Runs one-time preference migrations when the recorded last-run version is below 57.
 * migrateIfNeeded reads that version from AppPreferences and records 57. Only for upgrades does it
 * pass the old value to onVersionUp, which runs each step whose threshold the old version is
 * below, oldest first.
 */
package app.migration

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.ext.logDebug
import app.prefs.AppPreferences

class AppMigrator(private val application: Application) {

    val prefs: SharedPreferences by lazy {
        application.getSharedPreferences("Cruce", Context.MODE_PRIVATE)
    }

    /**
     * Both migration steps share this editor, and commit writes synchronously, so migrateTo25's
     * values are stored before migrateTo53 starts.
     */
    val editor: SharedPreferences.Editor by lazy {
        prefs.edit()
    }

    fun migrateIfNeeded() {
        val lastVersionRun = AppPreferences.instance.lastVersionRun
        //first install
        if (lastVersionRun == 0) {
            AppPreferences.instance.setLastVersionRun(57)
        }

        // Zero means first install and skips this branch. For example, 20 records 57 and runs both
        // steps, 30 runs only migrateTo53, and 57 or more does nothing.
        if (lastVersionRun != 0 && lastVersionRun < 57) {
            val oldVersion = lastVersionRun
            val newVersion = 57
            AppPreferences.instance.setLastVersionRun(57)
            onVersionUp(oldVersion, newVersion)
        }
    }

    fun onVersionUp(oldVersion: Int, newVersion: Int) {
        logDebug("MigrationHandler", "onVersionUp, old: " + oldVersion + ", new: " + newVersion)
        if (oldVersion < 25) {
            migrateTo25()
        }
        if (oldVersion < 53) {
            migrateTo53()
        }

        logDebug("MigrationHandler", "onVersionUp - end()")
    }

    fun migrateTo25() {
        logDebug("MigrationHandler", "onVersionUp25")
        editor.putBoolean("KEY_MIGRATING_TO_2_dot_5", true)
        editor.putBoolean("KEY_SHOW_LEFT_MENU", false)
        editor.commit()
    }

    fun migrateTo53() {
        logDebug("MigrationHandler", "onVersionUP53")
        val consentEditor = application.getSharedPreferences("consent_component", Context.MODE_PRIVATE).edit()
        consentEditor.remove("KEY_CONSENT_STATUS")
        consentEditor.commit()
        // Epoch milliseconds
        editor.putLong("KEY_FIRST_APP_LAUNCH", 1682888400000L)
        editor.commit()
    }
}
