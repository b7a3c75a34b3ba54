/*
 * Callback contract for SKU picking: one method reports a complete SKU, and the other two report a
 * single spec value chosen or cleared.
 */
package app.product.sku

import cn.belreren.black.bean.product.ProductDetailNew

/**
 * SKU 选择结果回调: 每组规格都选中且对应到一个 SKU 时 onSkuSelected, 否则选中/取消某个规格值。
 */
interface SkuSelectionListener {
    fun onSkuSelected(sku: ProductDetailNew.SkuJsonBean)

    fun onAttributeSelected(selectAttribute: ProductDetailNew.SkuJsonBean.SkuSpecsBean)

    fun onAttributeUnselected(unselectedAttribute: ProductDetailNew.SkuJsonBean.SkuSpecsBean)
}
