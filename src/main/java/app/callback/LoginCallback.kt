/*
 * Handles the login response. On code 200 it adds the account to the login history, stores the
 * account, name and token under the "login" group, and then routes on isFirst. When isFirst is 0
 * it sets first_login to true and opens HomeActivity after 200 ms. When isFirst is 1 it opens
 * ActivationActivity with the account. Any other response code shows the server message as a
 * toast.
 */
package app.callback

import android.content.Intent
import android.widget.EditText
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.ActivationActivity
import cn.belreren.black.activity.LoginActivityV3
import cn.belreren.black.bean.user.LoginData

class LoginCallback(val activity: LoginActivityV3, baseActivity: BaseActivity, loading: LoadingController) : BaseObserver<RespMsg<LoginData>>(baseActivity, loading) {


    override fun onSuccess(respMsg: RespMsg<LoginData>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            LoginActivityV3.saveLoginHistory(activity, respMsg.data as LoginData)
            //保存登录的用户信息
            ToastUtil.putString("login", "userAccount",
                    (respMsg.data as LoginData).userAccount)
            ToastUtil.putString("login", "userName",
                    (respMsg.data as LoginData).userName)
            ToastUtil.putString("login", "token",
                    (respMsg.data as LoginData).token)
            // An isFirst value other than 0 or 1 matches no branch, so the user stays on the login
            // screen and sees no message.
            when ((respMsg.data as LoginData).isFirst) {
                0 -> {

                    //保存登录信息
                    ToastUtil.putBoolean("first_login", "first_login", true)
                    //跳转首页
                    activity.findViewById<EditText>(R.id.et_account).postDelayed(HomeStartRunnable(this), 200)
                }
                1 -> {


                    //跳转激活页面
                    val intent = Intent(activity.currentActivity, ActivationActivity::class.java)
                    intent.putExtra("account", (respMsg.data as LoginData).userAccount)
                    activity.startActivity(intent)
                }
            }
        } else {
            ToastUtil.show(respMsg.msg, activity.currentActivity)
        }
    }


}
