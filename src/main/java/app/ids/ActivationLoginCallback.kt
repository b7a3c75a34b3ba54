/*
 * Handles the first-login reply. A code of 200 stores a first_login flag through ToastUtil and
 * replaces the activation screen with HomeActivity; any other code shows the reply's message as a
 * toast.
 */
package app.ids

import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import android.content.Intent
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.ActivationActivity
import cn.belreren.black.HomeActivity

class ActivationLoginCallback(
        private val activity: ActivationActivity,
        baseActivity: BaseActivity,
        loadingController: LoadingController)
    : BaseObserver<Any>(baseActivity, loadingController) {
    override fun onNext(t: Any) {
        // The cast expects every emitted item to be a RespMsg; any other type throws
        // ClassCastException here.
        val respMsg = t as RespMsg<*>
        super.onNext(t)
        if (respMsg.code == 200) {
            ToastUtil.putBoolean("first_login", "first_login", true)
            val intent = Intent(activity.context, HomeActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        } else {
            ToastUtil.show(respMsg.msg, activity.context)
        }
    }
}
