/*
 * Email and password checks written as AndroidViewModel extensions; a password problem is reported
 * as the first rule that fails.
 */
package app.ext

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import ro.cynetor.cards.utils.PasswordError

public fun AndroidViewModel.isInvalidEmail(email: String?): Boolean =
    email == null || email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()

public fun AndroidViewModel.hasPasswordError(password: String?): Boolean =
    validatePassword(password) != null

/**
 * Rules are checked in order: null or empty, then under 6 characters, then any space. For example,
 * "ab c" gives MIN_LENGTH, not CONTAINS_SPACE.
 */
public fun AndroidViewModel.validatePassword(password: String?): PasswordError? {
    if (password == null || TextUtils.isEmpty(password)) {
        return PasswordError.INVALID
    } else if (password.length < 6) {
        return PasswordError.MIN_LENGTH
    } else if (password.contains(" ")) {
        return PasswordError.CONTAINS_SPACE
    }

    return null
}
