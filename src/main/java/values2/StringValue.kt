/*
 * Wraps a string as a Koin Qualifier; toString returns the raw value.
 */
package values2

import org.koin.core.qualifier.Qualifier

data class StringValue(
    override val value: String
) : Qualifier {

    override fun toString(): String {
        return value
    }
}
