/*
 * Reads and writes ConsentResult as a JSON object, delegating each of the four fields to a Moshi
 * adapter fetched once at construction. Reading walks the keys, matches them by index against a
 * fixed option list, and builds the result after the closing brace. Writing emits the four keys in
 * a fixed order.
 */
package com.jalralor.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConsentResultJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentResult>() {
    /**
     * Indices follow this order (0 status, 1 paid flag, 2 error, 3 GDPR), so reordering these
     * names breaks the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privateConsentStatus",
            "isPayForAddFreeApp",
            "error",
            "isGdpr")

    private val privateConsentStatusAdapter: JsonAdapter<PrivateConsentStatus?> =
            moshi.adapter(PrivateConsentStatus::class.java, emptySet(), "privateConsentStatus")

    private val isPayForAddFreeAppAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isPayForAddFreeApp")

    private val errorAdapter: JsonAdapter<ConsentError> = moshi.adapter(ConsentError::class.java,
            emptySet(), "error")

    /**
     * javaObjectType requests the boxed Boolean type, which fits the nullable GDPR field.
     */
    private val isGdprAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isGdpr")

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ConsentResult").append(')')
    }

    public override fun fromJson(reader: JsonReader): ConsentResult {
        reader.beginObject()
        var privateConsentStatus: PrivateConsentStatus? = null
        // Nullable here so that a key that never appears can be told apart from false.
        var isPayForAddFreeApp: Boolean? = null
        var error: ConsentError? = null
        var isGdpr: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> privateConsentStatus = privateConsentStatusAdapter.fromJson(reader)
                1 -> {
                    isPayForAddFreeApp = isPayForAddFreeAppAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isPayForAddFreeApp", "isPayForAddFreeApp", reader)
                }
                2 -> error = errorAdapter.fromJson(reader)
                3 -> isGdpr = isGdprAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing parse continues after this object.
        reader.endObject()
        // Only the paid flag is required: a missing key fails with a missing-property error, while
        // the other fields stay null.
        return ConsentResult(
                privateConsentStatus = privateConsentStatus,
                isPayForAddFreeApp = isPayForAddFreeApp ?: throw
                        Util.missingProperty("isPayForAddFreeApp", "isPayForAddFreeApp", reader),
                error = error,
                isGdpr = isGdpr
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ConsentResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privateConsentStatus")
        privateConsentStatusAdapter.toJson(writer, value_.privateConsentStatus)
        writer.name("isPayForAddFreeApp")
        isPayForAddFreeAppAdapter.toJson(writer, value_.isPayForAddFreeApp)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("isGdpr")
        isGdprAdapter.toJson(writer, value_.isGdpr)
        writer.endObject()
    }
}
