/*
 * Holds an integer kind; FIRST and SECOND are the values 1 and 2.
 */
package constants

abstract class SplashDialogKind(val kind: Int) {

    companion object {
        const val FIRST = 1
        const val SECOND = 2
    }
}
