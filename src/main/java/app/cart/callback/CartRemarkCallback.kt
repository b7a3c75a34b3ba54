/*
 * Shows the server message when a remark update returns 200. Other codes show nothing, and a
 * failure shows a toast with the exception text.
 */
package app.cart.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg

/**
 * 描述：购物车修改备注
 **/
class CartRemarkCallback(
    val fragment: CartFragment,
    activity: BaseActivity,
) : BaseObserver<RespMsg<*>>(activity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            fragment.showToast(respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("购物车修改购物车备注异常请检查:$e")
    }

}
