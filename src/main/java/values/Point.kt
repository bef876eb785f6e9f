/*
 * Holds an X and Y integer pair, and create just calls the constructor.
 */
package values

class Point(val X: Int,
            val Y: Int
) {

    companion object {
        fun create(X: Int, Y: Int): Point {
            return Point(X, Y)
        }
    }
}
