/*
 * Holds the texts, icon id, publisher id and cancel flag of a consent screen as one immutable
 * value, and serialises it to a JSON string through Moshi.
 */
package com.zenritra.consent

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
@Keep
data class ConsentUIData(
    val appName: String,
    val appIcon: Int,
    val text1: String,
    val question: String,
    val description: String,
    val button1: String,
    val button2: String,
    val button3: String,
    val bottomText: String,
    val privacyPolicy: String,
    val loadingText: String,
    val publisherId: String,
    val dialogNoInfoTitle: String,
    val dialogNoInfoText: String,
    val retryButtonText: String,
    val nonPersonalizedDialogTitle: String,
    val nonPersonalizedDialogMessage: String,
    val confirm: String,
    val cancel: String,
    val isCancelable: Boolean
) {
    companion object {
        /**
         * Looks up the adapter from the given Moshi on every call; all twenty non-null fields are
         * written, with appIcon as a plain integer.
         */
        fun toJson2(moshi: Moshi, contentUIData: ConsentUIData): String {
            val jsonAdapter: JsonAdapter<ConsentUIData> =
                moshi.adapter(ConsentUIData::class.java)

            return jsonAdapter.toJson(contentUIData)
        }
    }
}
