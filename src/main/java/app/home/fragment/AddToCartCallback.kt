package app.home.fragment

import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.ui.LoadingController
import app.net.callback.BaseObserver

/**
 * Code 200 shows a success message, and 400 shows the server msg. Other codes add nothing beyond
 * BaseObserver.
 */
class AddToCartCallback(val fragment: HomeFragment, context: BaseActivity, dialog: LoadingController?) :
    BaseObserver<RespMsg<Any>>(context, dialog) {
    override fun onNext(confirmOrderRespMsg: RespMsg<Any>) {
        super.onNext(confirmOrderRespMsg)
        if (confirmOrderRespMsg.code == 200) {
            ToastUtil.show("添加成功", fragment.hostContext)
        } else if (confirmOrderRespMsg.code == 400) {
            // A null msg shows nothing.
            if (confirmOrderRespMsg.msg != null) {
                ToastUtil.show(confirmOrderRespMsg.msg, fragment.hostContext)
            }
        }
    }
}
