/*
 * Tells the product grid how many columns each position spans, based on the adapter's view type.
 */
package app.product.callback

import androidx.recyclerview.widget.GridLayoutManager
import cn.belreren.black.activity.product.ProductListActivity

// 单元配置：两种条目类型占两列，其余占一列
class ProductSpanSizeLookup(private val activity: ProductListActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = activity.productAdapter
        var spanSize = 2
        // View types 100001 and 100002 keep a span of 2; any other type, or a null adapter, gives
        // 1.
        if (adapter == null || adapter.getItemViewType(position) != 100001) {
            val adapter1 = activity.productAdapter
            if (adapter1 == null || adapter1.getItemViewType(position) != 100002) {
                spanSize = 1
            }
        }
        return spanSize
    }

}
