/*
 * Creates StringValue qualifiers from names, callable statically from Java.
 */
package values2

abstract class ValueFactory {
    companion object {
        @JvmStatic
        fun of(name: String): StringValue {
            return StringValue(name)
        }

    }
}
