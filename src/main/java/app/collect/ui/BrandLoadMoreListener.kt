/*
 * Pages in more collected brands while scrolling. When the last grid item is visible, reachedEnd
 * is false and collectObserver reports disposed, it bumps pageNum, shows the loading footer and
 * calls loadCollectPage.
 */
package app.collect.ui

import androidx.recyclerview.widget.RecyclerView

class BrandLoadMoreListener(private val fragment: CollectBrandFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!fragment.reachedEnd && fragment.collectObserver.isDisposed) {
            if (fragment.gridLayoutManager.itemCount - 1 <= fragment.gridLayoutManager.findLastVisibleItemPosition()) {
                fragment.pageNum = fragment.pageNum + 1
                fragment.loadingView.showLoadingTip("正在加载中")
                fragment.loadCollectPage()
            }
        }
    }
}
