/*
 * Holds one read-only integer value, with an empty companion object.
 */
package app.count

class Quantity(
    val value: Int
)
{
    companion object {}
}
