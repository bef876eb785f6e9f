/*
 * Pairs a presence flag with a nullable Int: empty gives false and null, and of gives true and the
 * value.
 */
package values

class MaybeInt(
    val hasValue: Boolean,
    val value: Int?
) {
    companion object {
        fun empty(): MaybeInt {
            return MaybeInt(false, null)
        }

        fun of(value: Int): MaybeInt {
            return MaybeInt(true, value)
        }
    }
}
