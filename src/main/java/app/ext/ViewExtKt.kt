/*
 * View helpers for dp-to-pixel conversion, for setting compound drawables from resource ids, and
 * for click listeners gated by the shared ActionThrottle instance. Drawable ids go through
 * asDrawable, which loads each drawable from the application context and sizes it to its intrinsic
 * bounds.
 */
package app.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.ActionThrottle
import app.util.DensityConverter
import ro.cynetor.cards.core.App

internal fun View.dpToPx(dp: Float, context: Context) =
  DensityConverter.toPx(dp, context)

/**
 * Sets the bounds to the intrinsic width and height; a resource that yields no drawable gives
 * null.
 */
private val Int.asDrawable: Drawable? get() = ContextCompat.getDrawable(App.app, this)?.run {
  setBounds(0, 0, intrinsicWidth, intrinsicHeight)
  return@run this
}

fun View.setCompoundDrawables(
  @DrawableRes
  start: Int = 0,
  @DrawableRes
  top: Int = 0,
  @DrawableRes
  end: Int = 0,
  @DrawableRes
  bottom: Int = 0
) {
  // An id of 0 means there is no drawable on that side, so it is not looked up.
  val startDrawable = if (start != 0) start.asDrawable else null
  val topDrawable = if (top != 0) top.asDrawable else null
  val endDrawable = if (end != 0) end.asDrawable else null
  val bottomDrawable = if (bottom != 0) bottom.asDrawable else null

  // Views that are not TextViews are left unchanged.
  if (this is TextView) {
    setCompoundDrawablesWithIntrinsicBounds(
      startDrawable,
      topDrawable,
      endDrawable,
      bottomDrawable
    )
  } else if (this is EditText) {
    setCompoundDrawablesWithIntrinsicBounds(
      startDrawable,
      topDrawable,
      endDrawable,
      bottomDrawable
    )
  }
}

/**
 * Invokes the listener only if the throttle accepts a click for the given interval
 */
fun View.setOnThrottledClickListener(intervalMs: Long, listener: (View) -> Unit) =
  setOnClickListener { invokeIfThrottleAllows(intervalMs, listener, it) }

/**
 * Invokes the listener only if the throttle accepts a click
 */
fun View.setOnSafeClickListener(listener: (View) -> Unit) =
  setOnClickListener { invokeWhenEnabled(listener, it) }

/**
 * Both listener paths drop the click, without queuing it, when the throttle refuses; this one uses
 * the throttle's default interval.
 */
private fun invokeWhenEnabled(listener: (View) -> Unit, view: View) {
  if (ActionThrottle.instance.tryAcquireDefault()) {
    listener(view)
  }
}

private fun invokeIfThrottleAllows(intervalMs: Long, listener: (View) -> Unit, view: View) {
  if (ActionThrottle.instance.tryAcquire(intervalMs)) {
    listener(view)
  }
}
