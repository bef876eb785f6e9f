/*
 * Copies the four edges into the given rect and returns that target, not the receiver.
 */
package app.ext

import android.graphics.RectF

fun RectF.copyRectTo(rectF: RectF) = rectF.apply {
  left = this@copyRectTo.left
  right = this@copyRectTo.right
  top = this@copyRectTo.top
  bottom = this@copyRectTo.bottom
}
