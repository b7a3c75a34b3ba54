/*
 * Stores the filter conditions returned by the server on the product list activity.
 */
package app.product.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.product.ConditionsBean

class ProductListCallback(private val activity: ProductListActivity, baseActivity: BaseActivity) : BaseObserver<Any>(baseActivity) {
    override fun onSuccess(resultData: Any) {
        val response = resultData as RespMsg<Any>
        super.onSuccess(response)
        if (response.code == 200) {
            // Only code 200 replaces conditions; other codes leave the previous list in place.
            activity.conditions = response.data as MutableList<ConditionsBean.DataBean>
        }
    }
}
