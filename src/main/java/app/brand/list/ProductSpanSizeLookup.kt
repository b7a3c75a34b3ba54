package app.brand.list

import androidx.recyclerview.widget.GridLayoutManager

class ProductSpanSizeLookup(private val owner: BrandFragment) : GridLayoutManager.SpanSizeLookup() {
  /**
   * Every position gets one span while the adapter is null; view types 100001 and 100002 get two.
   */
  override fun getSpanSize(position: Int): Int {
    // Items of the two special view types take two spans
    return if (owner.adapter != null && owner.adapter!!.getItemViewType(position) == 100001 ||
        owner.adapter != null && owner.adapter!!.getItemViewType(position) == 100002) 2 else 1
  }
}
