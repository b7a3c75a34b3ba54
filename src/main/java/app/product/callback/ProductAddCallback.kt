package app.product.callback

import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductListActivity

const val AddSuccess = "添加成功"

class ProductAddCallback(private val activity: ProductListActivity, b: BaseActivity, c: LoadingController?) : BaseObserver<Any>(b, c) {
    /**
     * Code 200 shows AddSuccess and reloads the cart count; code 400 shows msg only when present;
     * other codes show nothing.
     */
    override fun onSuccess(resultData: Any) {
        val addSuccess = resultData as RespMsg<Any>
        super.onSuccess(addSuccess)
        if (addSuccess.code == 200) {
            ToastUtil.show(AddSuccess, activity.mContext)
            activity.loadCartCount()
        } else if (addSuccess.code == 400) {
            if (addSuccess.msg != null) {
                ToastUtil.show(addSuccess.msg, activity.mContext)
            }
        }
    }
}
