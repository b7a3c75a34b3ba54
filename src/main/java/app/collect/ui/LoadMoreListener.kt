/*
 * Loads the owner's next page when a scroll brings the last adapter item into view, unless the
 * list has already ended.
 */
package app.collect.ui

import androidx.recyclerview.widget.RecyclerView

class LoadMoreListener(val owner: CollectFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only load the next page once the previous request has finished
        if (owner.hasReachedEnd || !owner.collectObserver.isDisposed) return
        // With 20 items, this fires once the last visible position reaches 19.
        if (owner.layoutManager.itemCount <= owner.layoutManager.findLastVisibleItemPosition() + 1) {
            owner.pageNum += 1
            owner.loadingView.showLoadingTip("正在加载中")
            owner.loadCollectList()
        }
    }
}
