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

/**
 * Loads product details for a cart row, then opens the SKU picker for it.
 */
class ProductDetailObserver(
    val fragment: CartFragment,
    val position: Int,
    val skuId: String,
    val specId: String,
    val skuName: String,
    val count: Int,
    activity: BaseActivity?, dialog: LoadingController?
) : BaseObserver<Any>(activity!!, dialog) {
    override fun onSuccess(t: Any) {
        val respInfo = t as RespMsg<ProductDetailNew>
        super.onSuccess(respInfo)
        if (respInfo.code == 200) {
            if (respInfo.data != null) {
                fragment.productDetail = respInfo.data
                // Each SKU keeps only specs whose groupId matches a specJson entry, ordered by
                // specJson. Specs in unknown groups are dropped.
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
                // If the SKU name matches the stored one and this fragment holds a cached dialog,
                // that dialog is reused. Otherwise the name is stored and a new dialog is built.
                if (ToastUtil.getString("cartProductSkuName", "cartProductSkukay") == skuName && fragment.cartCache != null) {
                    fragment.cartCache!!.show()
                } else {
                    ToastUtil.putString("cartProductSkuName", "cartProductSkukay", skuName)
                    fragment.cartCache =
                        ProductSkuDialog(fragment.hostContext)
                    fragment.cartCache?.setWindowSize(
                        AppUtils.getScreenWidth(),
                        (AppUtils.getScreenHeight().toDouble() * 0.7).toInt()
                    ) //设置宽高
                    fragment.cartCache!!.setWindowGravity(Gravity.BOTTOM)
                    // 传入SKU和商品对象
                    var defaultSku: ProductDetailNew.SkuJsonBean? = null
                    // The last SKU with selected == 1 wins. If none is selected, the cart row's
                    // own SKU (skuName holds its id) is the default.
                    fragment.productDetail?.skuJson?.forEach { sku ->
                        if (sku.selected == 1 || defaultSku == null && sku.skuId == skuName) defaultSku = sku
                    }
                    fragment.cartCache!!.setupSkus(
                        defaultSku!!,
                        fragment.productDetail!!,
                        SkuSelectCallback(fragment, position, skuId, specId, count),
                        NoOpSkuCallback()
                    )
                    fragment.cartCache!!.specClickListener = SkuNotifyLogger()
                    fragment.cartCache!!.show()
                }
                // The action mode is set on both the reused and the new dialog.
                fragment.cartCache!!.setActionMode("shopcart")
            }
        } else fragment.showToast(respInfo.msg.toString())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("商品详情后台异常请检查:$e")
    }
}
