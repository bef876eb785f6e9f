/*
 * Scales dp by densityDpi/160: 10 dp at 320 dpi is 20 px.
 */
package app.util

import android.content.Context

object DensityConverter {
    fun toPx(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / 160f)
    }
}
