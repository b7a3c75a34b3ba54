/*
 * Keeps an "index/total" page label in step with the selected pager page.
 */
package app.product.sku

import android.widget.TextView
import androidx.viewpager.widget.ViewPager

class PageIndicatorListener(private val pageText: TextView, private val items: List<*>) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

    override fun onPageSelected(position: Int) {
        // Positions are zero-based, so position 2 of 5 items shows "3/5" with the default format.
        pageText.text = String.format(PopupHelper.format, position + 1, items.size)
    }
}
