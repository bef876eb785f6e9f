/*
 * Holds an integer width and height, and create just calls the constructor.
 */
package values

class Size(val width: Int, val height: Int) {

    companion object {
        fun create(width: Int, height: Int): Size {
            return Size(width, height)
        }
    }
}
