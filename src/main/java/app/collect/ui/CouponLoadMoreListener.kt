/*
 * Loads the next coupon page on scroll. When the last item is visible, loadedAll is false and
 * respDisp reports disposed, it increments pageNum, shows the loading footer and calls
 * loadCoupons.
 */
package app.collect.ui

import androidx.recyclerview.widget.RecyclerView

class CouponLoadMoreListener(private val fragment: CouponFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (fragment.loadedAll.not() && fragment.respDisp.isDisposed) {
            if (fragment.layoutManager.itemCount - 1 <= fragment.layoutManager.findLastVisibleItemPosition()) {
                fragment.pageNum++
                fragment.loadingView.showLoadingTip("正在加载中")
                fragment.loadCoupons()
            }
        }
    }
}
