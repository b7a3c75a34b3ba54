/*
 * Handles the password-change response on ModifyPassWordActivity and passes the loading controller
 * on to BaseObserver. On code 200 it toasts the message, opens LoginActivityV2, overwrites the
 * saved login token, clears the activationName entry and finishes the activity. Other codes show
 * the server's msg. Errors show the throwable's text and also clear activationName.
 */
package app.mine.listener

import android.content.Intent
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.LoginActivityV2
import cn.belreren.black.activity.mine.ModifyPassWordActivity

/**
 * 修改密码请求回调。
 */
class ModifyPassWordCallback(
        private val activity: ModifyPassWordActivity,
        baseActivity: BaseActivity,
        loadingController: LoadingController?
) : BaseObserver<RespMsg<*>>(baseActivity, loadingController) {

    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        if (msg.code == 200) {
            // 密码修改成功，需要重新登录
            ToastUtil.show(msg.msg, activity.currentActivity)
            val intent = Intent(activity.currentActivity, LoginActivityV2::class.java)
            activity.startActivity(intent)
            // Overwrites the token stored under login, in line with the forced re-login above.
            ToastUtil.putString("login", "token", "")
            ToastUtil.clear("activationName")
            ToastUtil.clear("activationName")
            ToastUtil.clear("activationName")
            activity.finish()
        } else {
            activity.showToast(msg.msg)
        }
    }

    /**
     * Runs for failed requests. The toast shows e.toString(), which includes the exception's class
     * name.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast(e.toString())
        ToastUtil.clear("activationName")
        ToastUtil.clear("activationName")
        ToastUtil.clear("activationName")
    }
}
