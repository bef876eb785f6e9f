package events

/**
 * An activity result to deliver: [data] (a Bundle or an Intent), [resultCode], and whether the
 * activity then finishes.
 */
class DialogEvent(
    val data: Any? = null,
    val resultCode: Int = 0,
    val finish: Boolean = false,
)
