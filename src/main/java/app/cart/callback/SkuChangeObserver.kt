/*
 * Handles the response to switching a cart row's SKU. On code 200 it toasts, writes the spec names
 * into the row's skuTitle, empties the adapter, reloads the cart and dismisses skuDialog. Any
 * other code only toasts.
 */
package app.cart.callback

import app.ui.base.BaseActivity
import app.net.callback.BaseObserver
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.product.ProductDetailNew

class SkuChangeObserver(
    val fragment: CartFragment, val sku: ProductDetailNew.SkuJsonBean,
    val position: Int, activity: BaseActivity?
) : BaseObserver<Any>(activity!!) {
    override fun onSuccess(t: Any) {
        val respInfo = t as RespMsg<Nothing>
        super.onSuccess(respInfo)
        if (respInfo.code == 200) {
            fragment.showToast(respInfo.msg.toString())
            // Each spec overwrites skuTitle in turn, so only the last spec's name remains.
            sku.skuSpecs?.forEach { spec ->
                fragment.cartAdapter?.items!![position].distItem?.skuTitle = spec.name
            }
            fragment.cartAdapter?.items?.clear()
            fragment.cartAdapter?.notifyDataSetChanged()
            fragment.loadCartList()
            fragment.skuDialog!!.dismiss()
        } else fragment.showToast(respInfo.msg.toString())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("切换商品Sku后台异常请检查:$e")
    }
}
