/*
 * Declares the Room data-access operations for the countries table: insert-or-replace, delete,
 * update, a full read sorted by id ascending, and a single-row lookup by id.
 */
package country

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ro.cynetor.cards.screens.region.country.CountryEntity

@Dao
public interface CountryDao {

    /**
     * A row whose key already exists is overwritten instead of causing a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(country: CountryEntity)

    @Delete
    fun delete(country: CountryEntity)

    @Update
    fun update(country: CountryEntity)

    @Query("SELECT * FROM `countries` ORDER by `id` ASC")
    fun getAll(): List<CountryEntity>

    @Query("SELECT * FROM `countries` WHERE id = :countryId")
    fun getById(countryId: Int): CountryEntity
}
