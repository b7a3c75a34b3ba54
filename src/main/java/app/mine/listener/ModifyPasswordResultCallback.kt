/*
 * Handles the password-change result for ModifyPassWordActivity. On code 200 the path depends on
 * activationKey. If the key contains "activationValue", it keeps the stored token and chains a
 * completeFirstLogin request, whose result goes to ModifyPassWordCallback with the same
 * loadHelper. Otherwise it writes an empty token and opens LoginActivityV3. Non-200 codes and
 * errors end in a toast.
 */
package app.mine.listener

import android.content.Intent
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.LoginActivityV3
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.ui.LoadingController
import io.reactivex.android.schedulers.AndroidSchedulers

class ModifyPasswordResultCallback(private val activity: ModifyPassWordActivity, host: BaseActivity, controller: LoadingController) : BaseObserver<Any?>(host, controller) {
    override fun onSuccess(t: Any?) {
        val respMsg = t as RespMsg<*>
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            // This is a substring check, so any key that includes this text takes the first-login
            // branch.
            if (activity.activationKey.contains("activationValue")) {
                ToastUtil.putString("login", "token", ToastUtil.getString("login", "token"))
                activity.userService.completeFirstLogin()
                        .doOnSubscribe(activity.loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ModifyPassWordCallback(activity, activity.mContext, activity.loadHelper))
            } else {
                ToastUtil.putString("login", "token", "")
                val intent = Intent(activity.mContext, LoginActivityV3::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            ToastUtil.show(respMsg.msg, activity.activityContext)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtil.show(e.toString(), activity.activityContext)
    }
}
