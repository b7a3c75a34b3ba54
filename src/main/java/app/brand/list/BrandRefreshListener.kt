/*
 * Restarts the brand product list from page 1 on pull-to-refresh, showing the footer loading state
 * and calling loadProducts.
 */
package app.brand.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class BrandRefreshListener(private val fragment: BrandFragment2): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        //刷新
        fragment.mRequest.pageNum = 1
        fragment.loadingView.showLoading()
        fragment.loadProducts()
    }

}
