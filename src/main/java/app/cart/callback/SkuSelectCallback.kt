/*
 * Sends a cart SKU change once the product SKU dialog submits, then hands the reply to
 * SkuChangeObserver. The constructor fixes the row's position, cart id, spu id and quantity;
 * onSkuChanged adds the chosen sku id.
 */
package app.cart.callback

import app.product.sku.ProductSkuDialog
import app.ui.base.BaseActivity
import cn.belreren.black.bean.product.ProductDetailNew
import io.reactivex.android.schedulers.AndroidSchedulers

class SkuSelectCallback(
        @JvmField val fragment: CartFragment,
        @JvmField val position: Int,
        @JvmField val cartId: String,
        @JvmField val spuId: String,
        @JvmField val quantity: Int,
) : ProductSkuDialog.SkuChangeListener {
    override fun onSkuChanged(changedSku: ProductDetailNew.SkuJsonBean?, quantity: Int, type: Int) {
        // Acts only when the dialog reports type 10 (its submit button); other values are ignored.
        if (type == 10) {
            val map = HashMap<String, Any>()
            map["cartId"] = cartId
            map["spuId"] = spuId
            // Uses the constructor's quantity, not the quantity argument from the dialog.
            map["productQty"] = this.quantity
            // The !! throws if the dialog reports type 10 with a null sku.
            map["skuId"] = changedSku!!.skuId
            fragment.cartService?.changeCart(map)
                    ?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            SkuChangeObserver(fragment, changedSku, position,
                                    fragment.activity as BaseActivity))
        }
    }
}
