/*
 * Watches scrolling of the detail page and switches the tab row to its second tab once the scroll
 * position reaches the top of the detail section.
 */
package app.product.callback

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs

/**
 * 滚动条监听
 */
class ScrollTabSyncListener(private val activity: ProductDetailActivity) :
        ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val scrollY = (activity.findViewById<NestedScrollView>(R.id.scroll_view)).scrollY
        val alpha = abs(scrollY.toFloat())
        val tabLayoutHeight = activity.findViewById<TabLayout>(R.id.tl_action).measuredHeight
        val detailTop = activity.findViewById<ConstraintLayout>(R.id.cl_detail).top
        // The check runs on every scroll change. getTabAt(1)!! needs at least two tabs, and
        // scrolling back up does not select the first tab here.
        if (scrollY >= detailTop) {
            // 滚动到详情区域时选中第二个标签
            activity.findViewById<TabLayout>(R.id.tl_action).getTabAt(1)!!.select()
        }
    }

}
