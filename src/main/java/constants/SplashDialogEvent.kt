/*
 * Creates a splash dialog event carrying the given kind number.
 */
package constants

class SplashDialogEvent(kind: Int) : SplashDialogKind(kind) {

    companion object {
        fun create(kind: Int): SplashDialogEvent {
            return SplashDialogEvent(kind)
        }
    }
}
