/*
 * Implements ProductSkuDialog's spec click callback without changing any state.
 */
package app.product.callback

import android.util.Log
import app.product.sku.ProductSkuDialog
import cn.belreren.black.bean.product.ProductDetailNew

/**
 * 规格选择回调，仅输出所选位置的日志
 */
class SkuNotifyListener : ProductSkuDialog.SpecValueClickListener {
    override fun onSpecSelected(itemBean: ProductDetailNew.SkuJsonBean?, position: Int) {
        // Logged at error priority under the tag onNotifySku; itemBean is ignored.
        Log.e("onNotifySku", position.toString())
    }
}
