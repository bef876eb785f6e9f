package tracking

import org.json.JSONObject

/**
 * Records analytics events, optionally with properties.
 */
interface EventTracker {
    fun logEvent(key: String)

    fun logEventWithProperties(key: String, properties: JSONObject?)
}
