/*
 * Sends analytics events to Firebase Analytics as an EventTracker. Nearly every event path ends in
 * logEventWithProperties. That method writes a debug log line and passes Firebase a Bundle that
 * toBundle builds from an optional JSONObject. trackScreen is the one method that builds its own
 * Bundle. The many track and log methods only forward their arguments. A non-null value in
 * logEventWithOptionalValue goes through AnalyticsEventBuilder and comes back to
 * logEventWithProperties as a "value" property.
 */
package analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import events.AnalyticsEventBuilder
import org.json.JSONObject
import tracking.EventTracker

class AnalyticsTracker(private val analytics: FirebaseAnalytics) : EventTracker {
    override fun logEvent(key: String) {
        // Passes a null value, so this always takes the branch that logs the bare key with no
        // parameters.
        this.logEventWithOptionalValue(key, null)
    }

    override fun logEventWithProperties(key: String, properties: JSONObject?) {
        Log.d("CH-ANALYTICS", "key=$key, properties=$properties")
        // A null or empty properties object gives a null Bundle here, so the event is sent with no
        // parameters.
        this.analytics.logEvent(key, this.toBundle(properties))
    }

    /**
     * This method and the next five forward their arguments unchanged to logEvent or
     * logEventWithProperties and add no behaviour of their own.
     */
    fun track(key: String, properties: JSONObject? = null) = logEventWithProperties(key, properties)

    fun trackWithData(key: String, properties: JSONObject?) = logEventWithProperties(key, properties)

    fun trackEvent(key: String) = logEvent(key)

    fun logEvent(key: String, properties: JSONObject?) = logEventWithProperties(key, properties)

    fun logEventWithParams(key: String, properties: JSONObject?) = logEventWithProperties(key, properties)

    fun logEventWithData(key: String, properties: JSONObject?) = logEventWithProperties(key, properties)

    fun trackScreen(screenName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        this.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun toBundle(params: JSONObject?): Bundle? {
        if (params == null) {
            return null
        } else {
            val bundle = Bundle()
            val keys = params.keys()

            while(keys.hasNext()) {
                val key = keys.next()
                // get is used only to choose a branch by runtime type, and each branch then reads
                // the key again with the matching typed getter; for example {"n": 3, "ok": true}
                // gives putInt("n", 3) and putBoolean("ok", true).
                val value = params.get(key)
                when (value) {
                    is String -> {
                        bundle.putString(key, params.getString(key))
                    }

                    is Int -> {
                        bundle.putInt(key, params.getInt(key))
                    }

                    is Long -> {
                        bundle.putLong(key, params.getLong(key))
                    }

                    is Boolean -> {
                        bundle.putBoolean(key, params.getBoolean(key))
                    }

                    is Double -> {
                        bundle.putDouble(key, params.getDouble(key))
                    }

                    else -> {
                        // Any other type, such as a nested object, an array or JSONObject.NULL, is
                        // stored as its toString text.
                        bundle.putString(key, params.get(key).toString())
                    }
                }
            }

            // An object with no keys returns null rather than an empty Bundle.
            return if (bundle.isEmpty) null else bundle
        }
    }

    fun logEventWithOptionalValue(key: String, value: String?) {
        if (value != null) {
            // The lambda takes the string handed back by withValue and builds the properties
            // through trackValue, while a null value skips the builder entirely.
            AnalyticsEventBuilder.withValue(value) { trackValue(
                this@AnalyticsTracker,
                key,
                it
            ) }
        } else {
            this.logEventWithProperties(key, null)
        }

    }

    companion object {
        private fun trackValue(tracker: AnalyticsTracker, key: String, value: String) {
            tracker.logEventWithProperties(key, AnalyticsEventBuilder.buildProperties(tracker, "value" to value))
        }
    }
}
