/*
 * Answers ProductSkuDialog spec selections by writing the selected index to the error log under
 * tag onNotifySku; the bean is ignored.
 */
package app.cart.callback

import android.util.Log
import app.product.sku.ProductSkuDialog
import cn.belreren.black.bean.product.ProductDetailNew

class SkuNotifyLogger : ProductSkuDialog.SpecValueClickListener {
    override fun onSpecSelected(bean: ProductDetailNew.SkuJsonBean?, index: Int) {
        Log.e("onNotifySku", index.toString())
    }
}
