/*
 * Buzzes the device once for 100 ms at the default amplitude, taking the vibrator from whichever
 * system service the running API level offers.
 */
package app.feedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * Haptic feedback: a short buzz, e.g. when a bid is refused.
 */
class Vibration(private val context: Context) {

    fun vibrate() {
        // From Android 12 (S) on, the vibrator comes from VibratorManager; earlier versions use
        // the deprecated VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
