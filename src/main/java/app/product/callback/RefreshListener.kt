package app.product.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.belreren.black.activity.product.ProductListActivity

// 刷新监听
class RefreshListener(private val activity: ProductListActivity) : SwipeRefreshLayout.h {
    /**
     * Resets to page 1 and clears hasReachedEnd before loading, so paging restarts with the
     * current label ids.
     */
    override fun a() {
        activity.hasReachedEnd = false
        ProductListActivity.getRequest(activity).setPageNum(1)
        ProductListActivity.getRequest(activity).setLabelIds(activity.getLabelIds())
        ProductListActivity.get(activity).dismissDelayed()
        activity.loadProducts()
    }

}
