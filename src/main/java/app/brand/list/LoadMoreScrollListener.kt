/*
 * Loads the next product page once the scroll view hits bottom, unless the owner has reached the
 * end.
 */
package app.brand.list

import androidx.core.widget.NestedScrollView

class LoadMoreScrollListener(private val owner: BrandFragment) : NestedScrollView.OnScrollChangeListener {
  override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    val childAt = v.getChildAt(0)
    // Bottom means scrollY equals child height minus view height, e.g. 2000 - 800 = 1200.
    val childHeight = childAt.measuredHeight
    // Scrolled to the bottom: request the next page
    if (scrollY == childHeight - v.measuredHeight) {
      if (!owner.reachedEnd) {
        owner.loadingView.showLoading()
        // Bumped before loadProducts so the request asks for the following page.
        ++owner.request.pageNum
        owner.loadProducts()
      }
    }
  }
}
