package events

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/**
 * A navigation command: start [target] (or a ready [intent]) with [extras]; with a
 * [requestCode] the caller waits for its result. [clearBackStack] starts it as a new task.
 */
class ActionEvent(
    val target: Class<out Activity>? = null,
    val extras: Bundle? = null,
    val requestCode: Int? = null,
    val intent: Intent? = null,
) {
    var clearBackStack: Boolean = false

    constructor(intent: Intent) : this(null, null, null, intent)

    fun createIntent(context: android.content.Context): Intent {
        val result = intent ?: Intent(context, target!!)
        extras?.let { result.putExtras(it) }
        if (clearBackStack) {
            result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return result
    }

    fun start(activity: Activity) = activity.startActivity(createIntent(activity))

    fun start(fragment: Fragment) = fragment.startActivity(createIntent(fragment.requireContext()))

    fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(createIntent(fragment.requireContext()))

    fun startForResult(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(createIntent(activity))
}

typealias IntentEvent = ActionEvent
