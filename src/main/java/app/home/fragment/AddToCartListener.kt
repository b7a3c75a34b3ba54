/*
 * Turns a sku picked in the recommend list into an add-to-cart request for that sku at its minimum
 * order quantity. The request goes through the fragment's homeService, is composed with
 * fragment.dialog, and its result is handled by AddToCartCallback on the main thread.
 */
package app.home.fragment

import app.ui.base.BaseActivity
import app.home.adapter.RecommendAdapter
import app.util.ToastUtil
import cn.belreren.black.bean.home.SkuJsonData
import io.reactivex.android.schedulers.AndroidSchedulers

class AddToCartListener(private val fragment: HomeFragment) : RecommendAdapter.OnSkuSelectedListener {

    override fun onSkuSelected(skuJsonData: SkuJsonData?, spuId: String) {
        // A product without a sku, or with stock below the minimum order quantity, stops the
        // request with a toast.
        if (skuJsonData == null || skuJsonData.stock < skuJsonData.moq) {
            ToastUtil.show("库存不足", fragment.hostContext)
            return
        }
        val params = HashMap<String, Any>()
        params["skuId"] = skuJsonData.skuId
        params["spuId"] = spuId
        // The quantity is always the moq, so a sku with moq 5 and stock 8 adds 5 units.
        params["productQty"] = skuJsonData.moq
        // hostContext must be a BaseActivity, or the cast made when subscribing throws.
        fragment.homeService.addToCart(params)
            .compose(fragment.dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddToCartCallback(fragment, fragment.hostContext as BaseActivity, fragment.dialog))
    }
}
