/*
 * Gives tab views equal left and right margins, scaling the given value by 1.5 and truncating, so
 * 7 becomes 10 px.
 */
package app.ext

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

internal fun TabLayout.setTabsMargin(margin: Int) {
  repeat(tabCount) { index ->
    setTabMargin(index, margin)
  }
}

internal fun TabLayout.setTabMargin(tabIndex: Int, margin: Int) {
  val tabsMarginFactor = 1.5f
  val marginPx = (margin * tabsMarginFactor).toInt()
  (getChildAt(0) as ViewGroup).apply {
    with(getChildAt(tabIndex)) {
      with(layoutParams as ViewGroup.MarginLayoutParams) { setMargins(marginPx, 0, marginPx, 0) }
      requestLayout()
    }
  }
}
