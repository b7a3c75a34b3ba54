/*
 * Loads the next page of orders when the scroll view reaches its bottom. It does so only when
 * noMoreData is false, respDisp is disposed and the last adapter item is visible. Only then does
 * it increment pageNum.
 */
package app.order.detail

import androidx.core.widget.NestedScrollView
import cn.belreren.black.activity.order.OrDerListActivity

class OrderScrollListener(private val activity: OrDerListActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val view = v.getChildAt(0)
        /// 底部加载更多
        if (scrollY == view.measuredHeight - v.measuredHeight) {
            if (activity.noMoreData) {
                return
            }
            /// 列表显示最后一条时加载下一页
            if (activity.respDisp.isDisposed) {
                val totalItemCount = activity.layoutManager!!.itemCount
                if (totalItemCount <= activity.layoutManager!!.findLastVisibleItemPosition() + 1) {
                    activity.orderReqParam.pageNum ++
                    activity.showLoading()
                    activity.loadOrders(activity.orderReqParam)
                }
            }
        }
    }
}
