package app.events

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a link (Play Store, Facebook) in the app that handles it; throws
 * ActivityNotFoundException when none does.
 */
class ActivityUriEvent {
    fun launch(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
