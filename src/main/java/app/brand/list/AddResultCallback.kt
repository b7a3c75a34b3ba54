/*
 * Handles the add-to-cart response: on code 200 it shows a success toast and calls the fragment's
 * onNotify listener; on 400 it shows the server message, if there is one.
 */
package app.brand.list

import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.net.callback.BaseObserver

class AddResultCallback(private val fragment: BrandFragment,activity: BaseActivity, dialog: LoadingController) : BaseObserver<RespMsg<String>>(activity, dialog) {
    override fun onNext(msg: RespMsg<String>) {
        super.onNext(msg)
        if (msg.code == 200) {
            ToastUtil.show("添加成功", fragment.hostContext)
            fragment.onNotify.onNotify()
        } else if (msg.code == 400 && null != msg.msg) {
            ToastUtil.show(msg.msg, fragment.hostContext)
        }
    }
}
