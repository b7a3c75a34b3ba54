/*
 * Moves the product detail page when a header tab is selected. Tab 0 expands the app bar and
 * scrolls to the product info section. Tab 1 scrolls to the detail section.
 */
package app.product.callback

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

// 点击标签栏容器
class TabScrollListener(private val activity: ProductDetailActivity) : TabLayout.OnTabSelectedListener {
    /**
     * Only values 0 and 1 of tab?.position move the page; any other value or a null tab does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> {
                // Expanding with animation brings the collapsed header back before the jump to the
                // product info top.
                activity.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, true)
                val scrollView = activity.findViewById<NestedScrollView>(R.id.scroll_view)
                val cl_product_info = activity.findViewById<ConstraintLayout>(R.id.cl_product_info)
                scrollView.scrollTo(0, cl_product_info.top)
            }
            1 -> {
                val scrollView = activity.findViewById<NestedScrollView>(R.id.scroll_view)
                val cl_detail = activity.findViewById<ConstraintLayout>(R.id.cl_detail)
                // scrollTo jumps at once, and the app bar is left as it is.
                scrollView.scrollTo(0, cl_detail.top)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    /**
     * Selecting a tab that is already selected reaches only onTabReselected, so repeating a tab
     * does not scroll again.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

}
