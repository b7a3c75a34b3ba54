/*
 * Handles the login reply for LoginActivityV2. On code 200 it records the account through
 * LoginActivityV2.saveAccountHistory and passes account, name and token to ToastUtil under
 * "login"; unlike the first login screen it writes no userType. isFirst 0 then opens HomeActivity
 * after 200 ms, and 1 opens ActivationActivity with the account.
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
import cn.belreren.black.activity.LoginActivityV2
import cn.belreren.black.bean.user.LoginData

class LoginV2ResponseCallback(val activity: LoginActivityV2,baseActivity: BaseActivity,controller:LoadingController): BaseObserver<RespMsg<LoginData>>(baseActivity,controller){

    override fun onNext(baseResult: RespMsg<LoginData>) {
        super.onNext(baseResult)
        if(baseResult.code == 200){
            LoginActivityV2.saveAccountHistory(this.activity, baseResult.data as LoginData)
            ToastUtil.putString("login", "userAccount",(baseResult.data as LoginData).userAccount)
            ToastUtil.putString("login", "userName",(baseResult.data as LoginData).userName)
            ToastUtil.putString("login", "token",(baseResult.data as LoginData).token)

            // isFirst values other than 0 and 1 start no screen.
            when((baseResult.data as LoginData).isFirst){
                0 -> {
                    ToastUtil.putBoolean("first_login", "first_login", true)
                    // The account field serves only as a handler: the task runs on the UI thread
                    // 200 ms later.
                    activity.findViewById<EditText>(R.id.et_account).postDelayed(LoginV2NavigateTask(this),200)
                }
                1 -> {
                    val intent = Intent(activity.currentActivity, ActivationActivity::class.java)
                    intent.putExtra("account",(baseResult.data as LoginData).userAccount)
                    activity.startActivity(intent)
                }
            }
        }else{
            // Any code other than 200 shows the server message instead.
            ToastUtil.show(baseResult.msg,activity.activityContext)
        }
    }
}
