/*
 * Fills the countries table with one row per CountryEnum value, and each row sets only its id
 * column.
 */
package database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import ro.cynetor.cards.screens.region.country.CountryEnum

class CountrySeeder {
    private fun insertCountries(db: SupportSQLiteDatabase) {
        // CONFLICT_REPLACE makes a repeated run replace rows with the same id rather than fail on
        // the duplicate.
        CountryEnum.values().forEach {
            db.insert(
                "countries",
                SQLiteDatabase.CONFLICT_REPLACE,
                ContentValues().apply {
                    put("id", it.id)
                }
            )
        }
    }

    fun seed(db: SupportSQLiteDatabase) {
        insertCountries(db)
    }
}
