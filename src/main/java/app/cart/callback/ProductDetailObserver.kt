/*
 * Handles the product-detail response for one cart row and opens a SKU picker for it. On code 200
 * it stores the detail in CartFragment.productDetail, then rebuilds each SKU's spec list in
 * spec-group order. Next it either reshows the fragment's cached skuDialog or builds a new one.
 * The row's position, cartId, spuId and quantity pass to SkuSelectCallback, so a choice in the
 * dialog applies to that row. Shared state is fragment.productDetail, fragment.skuDialog and a SKU
 * id saved through ToastUtil.
 */
package app.cart.callback

import android.view.Gravity
import app.ui.base.BaseActivity
import app.screen.AppUtils
import app.ui.LoadingController
import app.net.callback.BaseObserver
import app.product.sku.ProductSkuDialog
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.product.ProductDetailNew

class ProductDetailObserver(
    val fragment: CartFragment,
    val position: Int,
    val cartId: String,
    val spuId: String,
    val skuId: String,
    val quantity: Int,
    activity: BaseActivity?, dialog: LoadingController?
) : BaseObserver<Any>(activity!!, dialog) {
    override fun onSuccess(t: Any) {
        val respInfo = t as RespMsg<ProductDetailNew>
        super.onSuccess(respInfo)
        if (respInfo.code == 200) {
            if (respInfo.data != null) {
                fragment.productDetail = respInfo.data
                // Each SKU's specs are regrouped to follow specJson order. Specs whose groupId
                // matches no group are dropped. Example: groups [color, size] with specs [size:L,
                // color:red] become [color:red, size:L].
                fragment.productDetail!!.skuJson.forEach { json ->
                    var mSpecs = mutableListOf<ProductDetailNew.SkuJsonBean.SkuSpecsBean>()
                    fragment.productDetail!!.specJson.forEach { spec ->
                        json.skuSpecs!!.forEach { skuSpec ->
                            if (spec.id == skuSpec.groupId) {
                                mSpecs.add(skuSpec)
                            }
                        }
                    }
                    json.skuSpecs = mSpecs
                }
                // If the SKU id matches the stored one and this fragment holds a cached dialog,
                // that dialog is reused. Otherwise the id is stored and a new dialog is built.
                if (ToastUtil.getString("cartProductSkuName", "cartProductSkukay") == skuId && fragment.skuDialog != null) {
                    fragment.skuDialog!!.show()
                } else {
                    ToastUtil.putString("cartProductSkuName", "cartProductSkukay", skuId)
                    fragment.skuDialog =
                        ProductSkuDialog(fragment.hostContext)
                    // Full screen width and 70% of screen height, e.g. a 2000 px tall screen gives
                    // (2000.0 * 0.7).toInt() = 1400.
                    fragment.skuDialog?.setWindowSize(
                        AppUtils.getScreenWidth(),
                        (AppUtils.getScreenHeight().toDouble() * 0.7).toInt()
                    ) //设置宽高
                    fragment.skuDialog!!.setWindowGravity(Gravity.BOTTOM)
                    // 传入SKU和商品对象
                    var defaultSku: ProductDetailNew.SkuJsonBean? = null
                    // The last SKU with selected == 1 wins. If none is selected, the cart row's
                    // own SKU is the default.
                    fragment.productDetail?.skuJson?.forEach { sku ->
                        if (sku.selected == 1 || defaultSku == null && sku.skuId == skuId) defaultSku = sku
                    }
                    // Only the first callback carries the cart row's context. NoOpSkuCallback
                    // fills the second slot, and SkuNotifyLogger is set as the spec click listener
                    // below.
                    fragment.skuDialog!!.setupSkus(
                        defaultSku!!,
                        fragment.productDetail!!,
                        SkuSelectCallback(fragment, position, cartId, spuId, quantity),
                        NoOpSkuCallback()
                    )
                    fragment.skuDialog!!.specClickListener = SkuNotifyLogger()
                    fragment.skuDialog!!.show()
                }
                // Runs on both paths, so a reused dialog also gets the "shopcart" action mode.
                fragment.skuDialog!!.setActionMode("shopcart")
            }
        } else fragment.showToast(respInfo.msg.toString())
    }

    /**
     * Base error handling runs first, then a toast that includes the exception text.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("商品详情后台异常请检查:$e")
    }
}
