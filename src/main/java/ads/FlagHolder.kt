/*
 * Holds one shared mutable enabled flag, which starts as false.
 */
package ads

class FlagHolder {
    companion object {
        private val instance = FlagHolder()

        fun getInstance(): FlagHolder {
            return instance
        }
    }

    var isEnabled: Boolean = false
}
