/*
 * On each page selection, posts a pass that measures the selected page at the pager's width and
 * sets the pager's height to the page's measured height.
 */
package ro.cynetor.cards.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Fits a ViewPager2 placed in a scrolling parent: the pager takes the height of the page shown
 * (the pages' counterpart of DynamicHeightViewPager).
 */
class ViewPagerConfigurator {

    fun attach(vp: ViewPager2) = configure(vp)

    fun configure(vp: ViewPager2) {
        vp.offscreenPageLimit = 1
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Posted so it runs after the current layout pass, when the page view can be
                // found.
                vp.post { fitHeight(vp, position) }
            }
        })
    }

    private fun fitHeight(vp: ViewPager2, position: Int) {
        // ViewPager2's first child is its internal RecyclerView; if it or the page is missing,
        // nothing changes.
        val pages = vp.getChildAt(0) as? RecyclerView ?: return
        val page = pages.layoutManager?.findViewByPosition(position) ?: return
        page.measure(
            View.MeasureSpec.makeMeasureSpec(vp.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        if (page.measuredHeight > 0 && vp.layoutParams.height != page.measuredHeight) {
            vp.layoutParams = vp.layoutParams.also { it.height = page.measuredHeight }
        }
    }
}
