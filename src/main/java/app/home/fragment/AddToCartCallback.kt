package app.home.fragment

import app.ui.base.BaseActivity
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
            u.v.v_2.b("添加成功", fragment.hostContext)
        } else if (confirmOrderRespMsg.code == 400) {
            // A null msg shows nothing.
            if (confirmOrderRespMsg.msg != null) {
                u.v.v_2.b(confirmOrderRespMsg.msg, fragment.hostContext)
            }
        }
    }
}
