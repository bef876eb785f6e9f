/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns Base64 text; decrypt
 * runs the same steps in reverse. Key and IV strings both go through toKeyBytes, so they must be
 * the same strings on both sides to round-trip.
 */
package app.util

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    val UTF8 = Charset.forName("UTF-8")

    fun encrypt(szInput: String, szKey: String, szIV: String): String {
        return Base64.encodeToString(
                encryptBytes(szInput.toByteArray(Charset.forName("UTF-8")),
                        AesCipher.toKeyBytes(szKey),
                        AesCipher.toKeyBytes(szIV)),
                Base64.DEFAULT)
    }

    fun encryptBytes(
            input: ByteArray,
            key: ByteArray,
            iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key, "AES")
        // PKCS5 padding always adds 1 to 16 bytes, so output is a multiple of 16: a 5-byte input
        // gives 16 bytes, and a 16-byte input gives 32.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv))

        return cipher.doFinal(input)
    }

    /**
     * Makes a 16-byte AES-128 key or IV from the string's UTF-8 bytes: it keeps only the first 16,
     * and shorter input is padded with zeros, so "abcde" gives those 5 bytes followed by 11 zero
     * bytes.
     */
    fun toKeyBytes(sz: String): ByteArray {
        val data = sz.toByteArray(UTF8)
        val key = ByteArray(16)
        System.arraycopy(data, 0, key, 0, Math.min(data.size, 16))

        return key
    }

    fun decrypt(szInput: String, szKey: String, szIV: String): String {
        // Base64.DEFAULT accepts the line breaks that encodeToString with DEFAULT inserts, so
        // output from encrypt decodes as is.
        val decodedInput = Base64.decode(szInput, Base64.DEFAULT)

        val key = AesCipher.toKeyBytes(szKey)
        val iv = AesCipher.toKeyBytes(szIV)
        val szDecrypted = decryptBytes(decodedInput, key, iv)

        return String(szDecrypted, UTF8)
    }

    private fun decryptBytes(
            input: ByteArray,
            key: ByteArray,
            iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key, "AES")
        // doFinal throws if the key, IV or padding does not match what was used to encrypt.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))

        return cipher.doFinal(input)
    }
}
