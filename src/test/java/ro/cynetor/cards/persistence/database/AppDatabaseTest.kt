/*
 * Builds a fresh in-memory Room AppDatabase for each test instance and pushes locations, plans and
 * a configuration row through their repository, data source and DAO layers, checking that each
 * reads back as written. The location repository gets a remote API that throws if it is called, so
 * saving, counting and searching must work from the local DAO alone. Plans are cached through
 * PlanLocalDataSource but read back straight from the DAO through PlanLocalMapper. The
 * configuration is written twice under one id to show that the second write replaces the first.
 */
package ro.cynetor.cards.persistence.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.location.api.LocationApi
import app.location3.LocationLocalDataSource
import app.location3.LocationRemoteDataSource
import app.location3.LocationRepository
import app.location4.LocationDtoMapper
import app.location4.LocationEntityMapper
import app.plan.data.PlanLocalDataSource
import app.plan.mapper.PlanLocalMapper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.cynetor.cards.config.ConfigurationEntity
import ro.cynetor.cards.models.BillingPeriod
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.screens.region.location.Location

/** Writes the downloaded reference data into Room; it must read back as written. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    /**
     * Main-thread queries are allowed because runBlocking runs every DAO call on the test thread;
     * close() shuts the database after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), AppDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun locationsPlansAndConfigurationRoundTrip() = runBlocking {
        val locations = LocationRepository(
            LocationLocalDataSource(db.getLocationsDao()),
            LocationRemoteDataSource(object : LocationApi {
                // Any call to the remote side fails the test, which proves the repository calls
                // below never reach it.
                override fun getLocations(countryId: Int) = error("not called")
            }),
            LocationEntityMapper(),
            LocationDtoMapper()
        )
        // Both locations are saved under country 1, which the name searches below must pass again.
        locations.saveLocations(1, listOf(Location(10, "Brașov"), Location(11, "Cluj")))
        assertEquals(2, locations.count())
        // the accent-stripped copy makes "Brasov" find "Brașov"
        assertEquals(listOf("Brașov"), locations.getLocationsByName(1, "Brasov").map { it?.text })
        assertEquals("Brașov", locations.getLocationByName(1, "Brasov")?.text)
        // The stored entity keeps the countryId given to saveLocations, so location 10 reads back
        // with country 1.
        assertEquals(1, locations.getLocation(10).countryId)

        val plans = PlanLocalDataSource(db.getPlanDao(), PlanLocalMapper())
        val plan = Plan(2, "Premium", 499, "EUR", BillingPeriod.LIFETIME, "premium", true, true, true)
        // The copy differs from plan only in id, name and price, so two rows are stored; reading
        // id 2 back must equal the original object in every field, the three flags included.
        plans.cachePlans(listOf(plan, plan.copy(id = 1, name = "Free", priceInCents = 0)))
        assertEquals(2, plans.getPlanCount())
        assertEquals(plan, PlanLocalMapper().toPlan(db.getPlanDao().getPlanById(2)))

        db.getCruceConfigurationDao().replace(ConfigurationEntity(1, 30, 50, 8))
        db.getCruceConfigurationDao().replace(ConfigurationEntity(1, 20, 40, 6))
        // Both rows use id 1, so replace overwrites instead of adding a row, and getConfiguration
        // returns the second values (20, 40, 6).
        assertEquals(ConfigurationEntity(1, 20, 40, 6), db.getCruceConfigurationDao().getConfiguration())
    }
}
