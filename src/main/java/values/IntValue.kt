/*
 * Wraps one Int, and create just calls the constructor.
 */
package values

class IntValue(val value: Int) {

    companion object {
        fun create(value: Int): IntValue {
            return IntValue(value)
        }
    }
}
