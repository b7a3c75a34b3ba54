package app.product.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.belreren.black.activity.product.ProductListActivity

// 刷新监听
class RefreshListener(private val activity: ProductListActivity) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * Resets to page 1 and clears hasReachedEnd before loading, so paging restarts with the
     * current label ids.
     */
    override fun onRefresh() {
        activity.hasReachedEnd = false
        ProductListActivity.getRequest(activity).pageNum = 1
        ProductListActivity.getRequest(activity).labelIds = activity.getLabelIds()
        ProductListActivity.get(activity).dismissDelayed()
        activity.loadProducts()
    }

}
