/*
 * Drives the country and location pickers, both ActivityList screens, by typing into their search
 * field and selecting the single remaining entry, then reads the result Intent each one finishes
 * with. A third check opens ActivityWebView on the terms page and compares the URL it loaded with
 * the server's base URL. The location picker lists what is stored in Room, so the test downloads
 * country 1's locations through LocationRepository before opening it. Each test starts App against
 * the class-wide server and stops Koin afterwards.
 */
package ro.cynetor.cards.screens.region

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.location3.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.base.list.ActivityList
import ro.cynetor.cards.screens.region.country.ActivityCountryPicker
import ro.cynetor.cards.screens.region.location.ActivityLocationPicker
import ro.cynetor.cards.screens.webview.ActivityWebView
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.user.ServerSession

/** Country/location pickers (search, result) and terms page, through their screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PickersAndWebViewTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun startApp(): App = ServerSession.startApp()

    /**
     * Polls on wall time: it runs the main looper's pending tasks, sleeps 10 ms between checks and
     * throws "timed out" after 10 s.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Types [search] into the picker, picks the single match and returns the screen's result. */
    private fun pick(picker: ActivityList<*, *>, search: String): Intent {
        // Setting the text starts the filter; the wait needs exactly one entry, so the search must
        // match a single item.
        picker.binding.etSearch.setText(search)
        waitFor { picker.viewModel.entries.value?.size == 1 }
        // Selecting finishes the picker with RESULT_OK, and its result must carry KEY_IS_DIRTY set
        // to true.
        picker.viewModel.selectItem(picker.viewModel.entries.value!!.single())
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
        return shadowOf(picker).resultIntent.also { assertTrue(it.getBooleanExtra("KEY_IS_DIRTY", false)) }
    }

    @Test
    fun pickersSearchAndReturnTheChosenItem() {
        val app = startApp()
        val countries = Robolectric.buildActivity(ActivityCountryPicker::class.java,
            Intent(app, ActivityCountryPicker::class.java).putExtra("KEY_SELECTED_ITEM_ID", 1)).setup().get()
        waitFor { countries.viewModel.entries.value?.size == 3 }
        assertEquals(listOf(1), countries.viewModel.entries.value!!.filter { it.isSelected }.map { it.id })
        // "germ" must leave one country, whose KEY_DATA JSON carries countryId 3.
        assertTrue(pick(countries, "germ").getStringExtra("KEY_DATA")!!.contains("\"countryId\":3"))

        runBlocking(Dispatchers.IO) {
            val locations = GlobalContext.get().get<LocationRepository>()
            // A Left result makes the cast throw and fails the test; null entries are dropped
            // before saving.
            locations.saveLocations(1, (locations.fetchRemoteLocations(1) as Either.Right).value.filterNotNull())
        }
        val locations = Robolectric.buildActivity(ActivityLocationPicker::class.java,
            Intent(app, ActivityLocationPicker::class.java).putExtra("KEY_DATA", 1)).setup().get()
        waitFor { (locations.viewModel.entries.value?.size ?: 0) > 300 }
        // "Cluj" must narrow more than 300 entries to one, whose JSON names "Cluj-Napoca".
        assertTrue(pick(locations, "Cluj").getStringExtra("KEY_DATA")!!.contains("Cluj-Napoca"))
    }

    @Test
    fun termsPageLoadsFromTheServer() {
        val app = startApp()
        val page = Robolectric.buildActivity(ActivityWebView::class.java,
            Intent(app, ActivityWebView::class.java).putExtra("KEY_WEB_VIEW", "TERMS")).setup().get()
        waitFor { shadowOf(page.binding.vWvWebView).lastLoadedUrl != null }
        // The expected URL is built from the server's baseUrl, which ServerSession.start also sets
        // as the cards.server system property.
        assertEquals(ServerSession.server.baseUrl + "/public/tos-pp/terms-of-service", shadowOf(page.binding.vWvWebView).lastLoadedUrl)
    }
}
