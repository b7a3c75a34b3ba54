/*
 * Sets span sizes for the collected-brand grid. Positions whose adapter view type is 100001 or
 * 100002 take span size 2, and every other position takes 1, including when the adapter is null.
 */
package app.collect.ui

import androidx.recyclerview.widget.GridLayoutManager

class ProductSpanLookup(private val fragment: CollectBrandFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (fragment.collectBrandAdapter?.getItemViewType(position) == 100001 ||
            fragment.collectBrandAdapter?.getItemViewType(position) == 100002
        )
                2 else 1
    }
}
