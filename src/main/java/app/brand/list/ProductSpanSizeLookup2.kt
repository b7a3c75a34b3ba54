/*
 * Tells the two-column grid how many columns each position takes: view types 100001 and 100002
 * take both columns, and every other item takes one.
 */
package app.brand.list

import androidx.recyclerview.widget.GridLayoutManager

class ProductSpanSizeLookup2 (private val fragment: BrandFragment2): GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {

        // 这两种条目占满两列
        return if (fragment.productAdapter.getItemViewType(position) == 100001 ||
            fragment.productAdapter.getItemViewType(position) == 100002
        ) {
            2
        } else {
            1
        }
    }

}
