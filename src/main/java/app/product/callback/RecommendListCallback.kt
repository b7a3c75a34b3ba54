/*
 * On a 200 reply, replaces the product list activity's menus with the reply data; other codes
 * leave menus unchanged.
 */
package app.product.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductListActivity

class RecommendListCallback(private val activity: ProductListActivity, baseActivity: BaseActivity) : BaseObserver<Any>(baseActivity) {
    override fun onSuccess(resultData: Any) {
        val response = resultData as RespMsg<Any>
        super.onSuccess(response)
        if (response.code == 200) {
            activity.menus = response.data as List<Nothing>
        }
    }

}
