/*
 * Carries the outcome of a consent check: a status, whether the app was paid for ad-free, an
 * optional error and an optional GDPR flag. Both JSON directions use the adapter Moshi supplies
 * for this class, and parsing turns a null result into an exception.
 */
package com.jalralor.ads

import android.util.Log

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

@Keep
@JsonClass(generateAdapter = true)
data class ConsentResult(
    val privateConsentStatus: PrivateConsentStatus?,
    @field:Json(name = "isPayForAddFreeApp")
    val isPayForAddFreeApp: Boolean,
    val error: ConsentError?,
    val isGdpr: Boolean?
) {
    companion object {
        fun fromJson(moshi: Moshi, json: String): ConsentResult =
            tryCreateConsentResult(moshi, json)

        fun toJson(moshi: Moshi, result: ConsentResult): String =
            getConsentResultAdapter(moshi).toJson(result)

        private fun tryCreateConsentResult(
            moshi: Moshi,
            json: String
        ): ConsentResult {
            try {
                val consentResult = fromJsonOrNull(json, moshi)
                if (consentResult != null) return consentResult
                // A JSON literal null makes the adapter return null, so this throw ensures callers
                // never receive null.
                throw JsonEncodingException("Provided json invalid = $json")
            } catch (e: JsonEncodingException) {
                // Malformed input and the null case both end here, with the input text and
                // original stack trace in the message. JsonDataException, such as a missing
                // required field, is not caught.
                throw JsonEncodingException("Can't build json = \"$json\"\n${Log.getStackTraceString(e)}")
            }

        }

        private fun fromJsonOrNull(json: String, moshi: Moshi): ConsentResult? {
            return getConsentResultAdapter(moshi).fromJson(json)
        }

        private fun getConsentResultAdapter(moshi: Moshi): JsonAdapter<ConsentResult> =
            moshi.adapter(ConsentResult::class.java)
    }
}
