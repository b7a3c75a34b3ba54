/*
 * Pull-to-refresh restarts the product list from page 1 with the current label filter.
 */
package app.product.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.belreren.black.activity.product.ProductListActivity

// 刷新监听
class RefreshListener(private val activity: ProductListActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.hasReachedEnd = false
        activity.mRequest.pageNum = 1
        activity.mRequest.labelIds = activity.getLabelIds()
        activity.dialog.dismissDelayed()
        // Paging and filter fields are reset first because loadProducts reads them from mRequest.
        activity.loadProducts()
    }

}
