package app.json

import org.json.JSONObject

/**
 * The properties of an analytics event, one entry per pair, values as given.
 */
fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject {
    val json = JSONObject()
    for ((key, value) in pairs) {
        json.put(key, value)
    }
    return json
}
