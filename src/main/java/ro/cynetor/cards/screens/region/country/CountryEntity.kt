package ro.cynetor.cards.screens.region.country

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per country the app offers; the names and flags come from CountryEnum by id.
 */
@Entity(tableName = "countries")
data class CountryEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Int
)
