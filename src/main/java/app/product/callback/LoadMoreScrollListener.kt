/*
 * Loads the next product page when the scroll view reaches its bottom, unless the activity's
 * hasReachedEnd flag is set.
 */
package app.product.callback

import androidx.core.widget.NestedScrollView
import cn.belreren.black.activity.product.ProductListActivity

// 商品页面滚动，到底部时加载下一页
class LoadMoreScrollListener(private val activity: ProductListActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val view = v!!.getChildAt(0)
        // This is the maximum scroll offset: a 3000 px child in a 1000 px viewport gives 2000, and
        // only an exact match triggers loading.
        val viewHeight = view.measuredHeight - v.measuredHeight
        if (scrollY == viewHeight) {
            if (!activity.hasReachedEnd) {
                val request = activity.mRequest
                request.pageNum = request.pageNum + 1
                activity.loadProducts()
            }
        }
    }
}
