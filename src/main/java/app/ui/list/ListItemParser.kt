/*
 * Turns a dialog result Intent back into a list item. It returns null unless the intent exists,
 * the index is unset and the intent is marked dirty. Otherwise it reads the KEY_DATA JSON and
 * decodes it with Moshi as a Country or a Location, chosen by the item type. Malformed JSON is
 * rethrown as a JsonEncodingException that holds the raw data and the original stack trace.
 */
package app.ui.list

import android.content.Intent
import android.util.Log
import app.ext.getStringOrDefault
import app.ext.isDirty
import app.ext.isIndexUnset
import app.fragment.BaseViewModel
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import ro.cynetor.cards.auth.viewmodels.ListItemType
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.location.Location

object ListItemParser {

    fun parseListItem(
        moshi: Moshi,
        viewModel: BaseViewModel,
        listItemType: ListItemType,
        index: Int,
        intent: Intent?
    ): AdapterList? {

        if (intent == null || !viewModel.isIndexUnset(index) || !intent.isDirty) {
            return null
        }

        // A missing KEY_DATA extra also yields null rather than an error.
        val data = intent.getStringOrDefault("KEY_DATA", null) ?: return null

        return when (listItemType) {
            ListItemType.COUNTRY -> {
                // A null decode throws inside the try, so it is caught and wrapped the same way as
                // a parse error.
                val json = try {
                    moshi.adapter(Country::class.java).fromJson(data)
                        ?: throw JsonEncodingException("Provided json invalid = " + data)
                } catch (ex: JsonEncodingException) {
                    throw JsonEncodingException("Can't build json = \"" + data + "\"\n" + Log.getStackTraceString(ex))
                }
                json
            }

            ListItemType.LOCATION -> {
                val json = try {
                    moshi.adapter(Location::class.java).fromJson(data)
                        ?: throw JsonEncodingException("Provided json invalid = " + data)
                } catch (ex: JsonEncodingException) {
                    throw JsonEncodingException("Can't build json = \"" + data + "\"\n" + Log.getStackTraceString(ex))
                }
                json
            }
        }
    }
}
