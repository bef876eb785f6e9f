/*
 * Maps each failure to a numeric code and to a string resource id for its user-facing message.
 * Entry codes come from literals or from the nested Codes constants.
 */
package ro.cynetor.cards.screens.base.events

import androidx.annotation.Keep

import ro.cynetor.cards.R

@Keep
enum class Failures(val code: Int, val description: Int) {

    /**
     * The two negative codes are the only ones below zero. All fourteen codes are distinct, so a
     * code picks out at most one entry.
     */
    JSON_PARSE_ERROR(-3, R.string.cannot_communicate_with_the_server_it_might_be_down),
    NETWORK_ERROR(-2, R.string.internet_network_error),
    GENERAL_ERROR(1, R.string.an_unexpected_error_occurred),
    VERSION_NOT_SUPPORTED(2, R.string.version_not_support_upgrade_required),
    /**
     * SIGN UP FAILURES
     */
    EMAIL_ALREADY_BEING_USED(Codes.FIREBASE_EMAIL_ALREADY_IN_USE, R.string.this_email_already_used),
    INVALID_PASSWORD(Codes.FIREBASE_INVALID_PASSWORD, R.string.invalid_password),
    /**
     * PASSWORD_TOO_SHORT uses the weak-password code, 8.
     */
    PASSWORD_TOO_SHORT(Codes.FIREBASE_WEAK_PASSWORD, R.string.password_too_short),
    NICKNAME_ALREADY_EXISTS(Codes.NICKNAME_ALREADY_EXISTS, R.string.this_nick_name_is_occupied_by_others),
    /**
     * LOGIN FAILURES
     */
    INVALID_CREDENTIALS(Codes.FIREBASE_INVALID_CREDENTIALS, R.string.invalid_credentials),
    EMAIL_NOT_FOUND(Codes.FIREBASE_EMAIL_NOT_FOUND, R.string.this_email_is_not_registered),

    RESET_PASSWORD_ALREADY_INITIATED(Codes.RESET_PASSWORD_ALREADY_INITIATED, R.string.reset_password_initiated),

    REPORT_USER_COOLDOWN(Codes.REPORT_USER_COOLDOWN, R.string.please_try_again_in_a_couple_of_minutes_later),
    RESOURCE_NOT_FOUND(Codes.RESOURCE_NOT_FOUND, R.string.resource_not_found),
    ACCOUNT_BANNED(Codes.ACCOUNT_BANNED, R.string.this_account_is_blocked),

    /**
     * This semicolon ends the entry list so that the enum body can declare Codes.
     */
    ;

    /**
     * These constants are const vals, which lets the enum entries above use them as constructor
     * arguments.
     */
    object Codes {
        const val RESET_PASSWORD_ALREADY_INITIATED = 13

        const val REPORT_USER_COOLDOWN = 28

        const val RESOURCE_NOT_FOUND = 30
        const val ACCOUNT_BANNED = 31

        const val FIREBASE_EMAIL_ALREADY_IN_USE = 4

        const val FIREBASE_WEAK_PASSWORD = 8

        const val FIREBASE_INVALID_PASSWORD = 7
        const val FIREBASE_INVALID_CREDENTIALS = 11

        const val NICKNAME_ALREADY_EXISTS = 10

        const val FIREBASE_EMAIL_NOT_FOUND = 12
    }
}
