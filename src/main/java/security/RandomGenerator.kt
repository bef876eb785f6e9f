package security

import java.security.SecureRandom

/**
 * Random alphanumeric strings from a SecureRandom, used as AES key and IV material.
 */
object RandomGenerator {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun randomString(length: Int): String {
        val builder = StringBuilder(length)
        repeat(length) {
            builder.append(ALPHABET[random.nextInt(ALPHABET.length)])
        }
        return builder.toString()
    }
}
