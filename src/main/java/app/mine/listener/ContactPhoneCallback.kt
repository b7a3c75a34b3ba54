/*
 * Shows a success toast on the activity's currentActivity when the contact-phone update returns
 * code 200. Any other code shows nothing here beyond what BaseObserver.onSuccess does.
 */
package app.mine.listener

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.mine.ContactActivity

/**
 * 联系人电话修改请求成功回调。
 */
class ContactPhoneCallback(
        private val activity: ContactActivity,
        baseActivity: BaseActivity
) : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        if (msg.code == 200) ToastUtil.show("成功修改联系人电话", activity.currentActivity)
    }
}
