/*
 * Reports the result of adding a product from the product list. Code 200 shows a success toast and
 * reloads the cart count. Code 400 shows the server message when it is not null. Any other code
 * adds nothing after the base observer's handling.
 */
package app.product.callback

import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductListActivity

const val AddSuccess = "添加成功"

class ProductAddCallback(private val activity: ProductListActivity, baseActivity: BaseActivity, loadingController: LoadingController?) : BaseObserver<Any>(baseActivity, loadingController) {
    override fun onSuccess(resultData: Any) {
        val respMsg = resultData as RespMsg<Any>
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            ToastUtil.show(AddSuccess, activity.mContext)
            activity.loadCartCount()
        } else if (respMsg.code == 400) {
            if (respMsg.msg != null) {
                ToastUtil.show(respMsg.msg, activity.mContext)
            }
        }
    }
}
