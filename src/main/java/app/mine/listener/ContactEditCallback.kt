/*
 * Reports the result of the contact-name update request on the activity's currentActivity. Code
 * 200 shows a success toast, and any other code shows the server's msg text.
 */
package app.mine.listener

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.mine.ContactActivity

/**
 * 联系人修改请求回调。
 */
class ContactEditCallback(
        private val activity: ContactActivity,
        baseActivity: BaseActivity
) : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        if (msg.code == 200) ToastUtil.show("成功修改联系人", activity.currentActivity)
        else ToastUtil.show(msg.msg, activity.currentActivity)
    }
}
