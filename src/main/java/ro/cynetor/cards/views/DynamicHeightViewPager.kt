/*
 * A ViewPager whose height follows its tallest child. Each child is first measured with the
 * pager's width spec and an unspecified height, and the largest measured height is then given to
 * the ViewPager as an exact height.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.jvm.JvmOverloads

class DynamicHeightViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxMeasuredHeight = 0

        for (currentChildIndex in 0 until childCount) {
            val child = getChildAt(currentChildIndex)
            child.measure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val measuredHeight = child.measuredHeight
            if (measuredHeight > maxMeasuredHeight) maxMeasuredHeight = measuredHeight
        }

        // If there are no children, or all measure zero, the original height spec is kept. For
        // example, children of 120 and 300 px give an exact 300 px.
        super.onMeasure(widthMeasureSpec,
                if (maxMeasuredHeight != 0)
                    View.MeasureSpec.makeMeasureSpec(maxMeasuredHeight, View.MeasureSpec.EXACTLY)
                else
                    heightMeasureSpec)
    }
}
