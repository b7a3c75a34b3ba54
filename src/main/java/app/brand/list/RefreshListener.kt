/*
 * Swipe refresh resets paging to page 1, clears the end flag, shows the footer spinner and
 * reloads.
 */
package app.brand.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val fragment: BrandFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.reachedEnd = false
        fragment.request.pageNum = 1
        fragment.loadingView.showLoading()
        fragment.loadProducts()
    }
}
