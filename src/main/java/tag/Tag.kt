/*
 * Wraps one string; Factory.create only calls the constructor.
 */
package tag

class Tag(val tag: String) {

    companion object Factory {

        fun create(tag: String): Tag {
            return Tag(tag)
        }

    }

}
