/*
 * Hooks into Room's database lifecycle: it seeds country rows when the database is first created,
 * and on every open it only logs the version.
 */
package database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ext.logDebug

class DatabaseCallback : RoomDatabase.Callback() {

    /**
     * Created lazily, so a CountrySeeder exists only after onCreate has run.
     */
    private val seeder: CountrySeeder by lazy { createSeeder() }

    override fun onCreate(db: SupportSQLiteDatabase) {
        logDebug(TAG, "onCreate() ${db.version}")

        // Seed the new database off the main thread
        GlobalScope.launch(Dispatchers.IO) {
            seeder.seed(db)
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        logDebug(TAG, "onOpen() ${db.version}")
    }

    companion object {
        private val TAG = DatabaseCallback::class.java.simpleName
        private fun createSeeder(): CountrySeeder {
            return CountrySeeder()
        }
    }
}
