/*
 * Read-only base for typed key-value preferences; both copy methods rebuild a MutablePreferences
 * from asMap, one left unfrozen and one frozen.
 */
package prefs

sealed class Preferences {

    abstract fun asMap(): Map<Key<*>, Any>

    abstract operator fun <T> contains(key: Key<T>): Boolean

    @Suppress("UNCHECKED_CAST")
    abstract operator fun <T> get(key: Key<T>): T?

    fun toMutablePreferences(): MutablePreferences =
        MutablePreferences(asMap().toMutableMap(), isFrozen = false)

    fun toPreferences(): Preferences =
        MutablePreferences(asMap().toMutableMap(), isFrozen = true)

    class Key<T>(val name: String) {
        // Equality and hashing use only the name, so keys with the same name but different T
        // address the same entry.
        override fun equals(other: Any?): Boolean {
            return if (other is Key<*>) {
                name == other.name
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString(): String {
            return name
        }
    }

    sealed class PreferenceItem<T>
}
