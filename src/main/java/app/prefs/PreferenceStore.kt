/*
 * Wraps a SharedPreferences instance with typed reads that take a fallback value, and writes that
 * each open their own editor and commit synchronously. incrementInt is built from readInt and
 * writeInt, so a missing key counts up from 0.
 */
package app.prefs

import android.content.SharedPreferences

class PreferenceStore (private val sharedPreferences: SharedPreferences) {

    fun contains(key: String): Boolean = sharedPreferences.contains(key)

    fun incrementInt(key: String) {
        val currentValue = readInt(key, 0)

        val newValue  = currentValue + 1

        writeInt(key, newValue)
    }

    fun readBoolean(key: String, value: Boolean): Boolean = sharedPreferences.getBoolean(key, value)

    fun readInt(key: String, value: Int = 0): Int = sharedPreferences.getInt(key, value)

    fun readLong(key: String, value: Long = 0): Long = sharedPreferences.getLong(key, value)

    fun readString(key: String, value: String?) = sharedPreferences.getString(key, value)

    fun removeKey(key: String) {
        // commit() writes on the calling thread and blocks until done, unlike apply().
        sharedPreferences.edit().remove(key).commit()
    }

    fun writeBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).commit()
    }

    // A null value removes the key
    fun writeInt(key: String, value: Int?) {
        val editor = sharedPreferences.edit()
        if(value == null || editor.putInt(key, value) == null){
            editor.remove(key)
        }
        editor.commit()
    }

    fun writeLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).commit()
    }

    fun writeString(key: String, value: String?) {
        // Android treats putString with a null value as a removal, so a null here deletes the key.
        sharedPreferences.edit().putString(key, value).commit()
    }
}
