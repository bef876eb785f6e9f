package events

import app.json.jsonObjectOf
import org.json.JSONObject

/**
 * Builds the properties of an analytics event; the first argument (the caller) is not used.
 */
object AnalyticsEventBuilder {
    fun build(source: Any?, vararg pairs: Pair<String, Any?>): JSONObject = jsonObjectOf(*pairs)

    fun buildProperties(source: Any?, vararg pairs: Pair<String, Any?>): JSONObject = jsonObjectOf(*pairs)

    inline fun withValue(value: String, block: (String) -> Unit) = block(value)
}
