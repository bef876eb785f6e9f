/*
 * Holds only a left and a top integer, and create just calls the constructor.
 */
package values

class Rect2(val left: Int, val top: Int) {

    companion object {
        fun create(left: Int, top: Int): Rect2 {
            return Rect2(left, top)
        }
    }
}
