/*
 * Turns the user-settings JSON object into a UserSettingsDTO and back by passing each of its four
 * values to an adapter from the given Moshi instance. Nested objects such as the subscription
 * therefore go through SubscriptionDTOJsonAdapter's own checks. fromJson scans the keys once,
 * fills nullable locals for the four known names and skips the rest. It then requires all four to
 * be present before it constructs the result. toJson writes the keys in the same fixed order and
 * throws on a null value, which leaves null handling to a nullSafe wrapper.
 */
package ro.cynetor.cards.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated adapter to handle [UserSettingsDTO] as JSON **/
class UserSettingsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UserSettingsDTO>() {
    /**
     * selectName returns 0 to 3 in this order, or -1 for any other key; the when branches depend
     * on these positions.
     */
    private val reader = JsonReader.Options.of("subscription", "permissions", "locale", "is_push_enabled")
    private val subscriptionDTOAdapter = moshi.adapter<SubscriptionDTO>(SubscriptionDTO::class.java, emptySet(),
            "subscription")
    private val permissionsDTOAdapter = moshi.adapter<PermissionsDTO>(PermissionsDTO::class.java, emptySet(),
            "permissionsDTO")
    private val localeDTOAdapter = moshi.adapter<LocaleDTO>(LocaleDTO::class.java, emptySet(), "localeDTO")
    /**
     * The primitive Boolean type is requested, matching the non-null pushEnabled property.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "pushEnabled")

    override fun fromJson(reader: JsonReader): UserSettingsDTO {
        var subscription: SubscriptionDTO? = null
        var permissionsDTO: PermissionsDTO? = null
        var localeDTO: LocaleDTO? = null
        var pushEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"locale":{...},"extra":1,...}, the key "locale" hits branch 2. The key
            // "extra" gets -1, and both its name and its whole value are skipped, so the reader
            // stays aligned on the next key.
            when (reader.selectName(this.reader)) {
                0 -> {
                    subscription = subscriptionDTOAdapter.fromJson(reader)
                    if (subscription == null) {
                        throw Util.unexpectedNull("subscription", "subscription", reader)
                    }
                }
                1 -> {
                    permissionsDTO = permissionsDTOAdapter.fromJson(reader)
                    if (permissionsDTO == null) {
                        throw Util.unexpectedNull("permissionsDTO", "permissions", reader)
                    }
                }
                2 -> {
                    localeDTO = localeDTOAdapter.fromJson(reader)
                    if (localeDTO == null) {
                        throw Util.unexpectedNull("localeDTO", "locale", reader)
                    }
                }
                // A JSON null for "is_push_enabled" ends in an exception; it is never read as
                // false.
                3 -> {
                    pushEnabled = booleanAdapter.fromJson(reader)
                    if (pushEnabled == null) {
                        throw Util.unexpectedNull("pushEnabled", "is_push_enabled", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so when several keys are missing the error names
        // "subscription" first.
        if (subscription == null) {
            throw Util.missingProperty("subscription", "subscription", reader)
        }
        if (permissionsDTO == null) {
            throw Util.missingProperty("permissionsDTO", "permissions", reader)
        }
        if (localeDTO == null) {
            throw Util.missingProperty("localeDTO", "locale", reader)
        }
        if (pushEnabled == null) {
            throw Util.missingProperty("pushEnabled", "is_push_enabled", reader)
        }
        return UserSettingsDTO(
            subscription = subscription,
            permissionsDTO = permissionsDTO,
            localeDTO = localeDTO,
            pushEnabled = pushEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSettingsDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscription")
        subscriptionDTOAdapter.toJson(writer, value.subscription)
        writer.name("permissions")
        permissionsDTOAdapter.toJson(writer, value.permissionsDTO)
        writer.name("locale")
        localeDTOAdapter.toJson(writer, value.localeDTO)
        writer.name("is_push_enabled")
        booleanAdapter.toJson(writer, value.pushEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 covers the 21-character prefix, the 15 characters of "UserSettingsDTO" and the
        // closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("UserSettingsDTO").append(')') }
    }
}
