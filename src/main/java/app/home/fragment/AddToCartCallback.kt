/*
 * Shows the result of an add-to-cart request as a toast: a fixed success message for code 200, or
 * the server's own message for code 400.
 */
package app.home.fragment

import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.ui.LoadingController
import app.net.callback.BaseObserver

class AddToCartCallback(val fragment: HomeFragment, context: BaseActivity, dialog: LoadingController?) :
    BaseObserver<RespMsg<Any>>(context, dialog) {
    override fun onNext(respMsg: RespMsg<Any>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            ToastUtil.show("添加成功", fragment.hostContext)
        } else if (respMsg.code == 400) {
            if (respMsg.msg != null) {
                ToastUtil.show(respMsg.msg, fragment.hostContext)
            }
        }
    }
}
