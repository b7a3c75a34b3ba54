/*
 * Fetches the next coupon page when scrolling reaches the list's last item, but only while more
 * pages remain and couponCallback is disposed.
 */
package app.collect.ui

import androidx.recyclerview.widget.RecyclerView

class ScrollLoadListener(private val fragment: CouponFragment2) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!fragment.isLastPage && fragment.couponCallback!!.isDisposed) {
            val total = fragment.manager.itemCount
            // The +1 turns the zero-based position into a count, so 20 items with position 19
            // visible triggers a load.
            val lastVisible = fragment.manager.findLastVisibleItemPosition() + 1
            // Reached the end of the list: request the next page
            if (total <= lastVisible) {
                fragment.pageNum++
                fragment.loadingView.showLoadingTip("正在加载中")
                fragment.loadCoupons()
            }
        }
    }
}
