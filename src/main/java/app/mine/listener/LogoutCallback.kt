/*
 * Handles the logout response for SettingActivity. On code 200 it shows the server message, calls
 * ToastUtil.clear on "login" and restarts at LoginActivity in a new task. Any other code, or an
 * error, only shows a toast.
 */
package app.mine.listener

import android.content.Intent
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.LoginActivity
import cn.belreren.black.activity.mine.SettingActivity
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity

class LogoutCallback(private val activity: SettingActivity, host: BaseActivity) : BaseObserver<Any?>(host) {
    override fun onSuccess(t: Any?) {
        val respMsg = t as RespMsg<*>
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            activity.showToast(respMsg.msg)
            ToastUtil.clear("login")
            val intent = Intent(activity.activityContext, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
            // Back cannot return to the logged-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            activity.finish()
        } else {
            activity.showToast(respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("退出登录后台异常请检查:$e")
    }
}
