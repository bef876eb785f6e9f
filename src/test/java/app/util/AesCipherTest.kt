/*
 * Encrypts a password with a key and IV string, checks that it comes back whole, and checks that
 * another key does not return it.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The stored password is AES-encrypted; it must come back whole, and only with the same key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AesCipherTest {
    @Test
    fun passwordRoundTripsAndAnotherKeyFails() {
        val encrypted = AesCipher.encrypt("s3cret pass", "key-of-twenty-bytes!", "iv5ch")
        assertNotEquals("s3cret pass", encrypted)
        assertEquals("s3cret pass", AesCipher.decrypt(encrypted, "key-of-twenty-bytes!", "iv5ch"))
        // runCatching lets a wrong key either throw or return other text; both pass, since only
        // the original password fails the check.
        val wrong = runCatching { AesCipher.decrypt(encrypted, "another-key-here", "iv5ch") }
        assertNotEquals("s3cret pass", wrong.getOrNull())
    }
}
