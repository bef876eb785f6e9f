package wd

import android.util.Log
import org.koin.core.logger.Level as b_2
import org.koin.core.logger.Logger as c_2

class a_2(level: b_2) : c_2(level) {
    /**
     * Every message shares the "[Koin]" tag, whatever its level.
     */
    override fun display(level: b_2, msg: String) {
        // Each level maps to the android.util.Log call of the same priority.
        when (level) {
            b_2.DEBUG -> Log.d("[Koin]", msg)
            b_2.INFO -> Log.i("[Koin]", msg)
            b_2.WARNING -> Log.w("[Koin]", msg)
            b_2.ERROR -> Log.e("[Koin]", msg)
            else -> Log.e("[Koin]", msg) // Fallback for unexpected log levels
        }
    }
}
