/*
 * On pull-to-refresh, it shows loading, resets paging to page 1 and clears noMoreData before
 * reloading. This lets the scroll listener request later pages again.
 */
package app.order.detail

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.belreren.black.activity.order.OrDerListActivity

class OrderRefreshListener(private val activity: OrDerListActivity) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    activity.showLoading()
    activity.orderReqParam.pageNum = 1 ///  刷新列表从第一页加载
    activity.noMoreData = false /// 可以加载更多
    activity.loadOrders(activity.orderReqParam)
  }
}
