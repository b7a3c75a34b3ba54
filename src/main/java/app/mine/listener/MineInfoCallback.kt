/*
 * Fills the profile views on MineInfoActivity from the user info response. With code 200 and
 * non-null data, it first stores the LoginData on the activity. It then sets the name, account,
 * contact and phone text views and loads the logo. Any other response leaves the views and
 * loginData untouched.
 */
package app.mine.listener

import android.widget.ImageView
import android.widget.TextView
import app.glide.ImageLoader
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.mine.MineInfoActivity
import cn.belreren.black.bean.user.LoginData

/**
 * 个人信息请求成功回调。
 */
class MineInfoCallback(
        private val activity: MineInfoActivity,
        baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        // data is cast to LoginData each time it is read, so any other type would throw
        // ClassCastException.
        if (msg.code == 200 && msg.data != null) {
            activity.loginData = msg.data as LoginData
            // 用户名
            activity.findViewById<TextView>(R.id.tv_user_name).text = (msg.data as LoginData).userName
            // 用户 logo
            if ((msg.data as LoginData).logoImg.isNullOrEmpty()) {
                // A null or empty logoImg falls back to the bundled ic_mine_logo drawable.
                // Otherwise logoImg is loaded with ImageLoader.originalOptions.
                activity.findViewById<ImageView>(R.id.iv_user_logo).setImageResource(R.drawable.ic_mine_logo)
            } else ImageLoader.loadWithOptions(activity.findViewById<ImageView>(R.id.iv_user_logo),
                    (msg.data as LoginData).logoImg, ImageLoader.originalOptions)
            // 用户账号
            activity.findViewById<TextView>(R.id.tv_user_account).text = (msg.data as LoginData).userAccount
            // 联系人姓名
            activity.findViewById<TextView>(R.id.tv_contact_name).text = (msg.data as LoginData).contacts
            // 联系人电话
            activity.findViewById<TextView>(R.id.tv_contact_phone).text = (msg.data as LoginData).servicePhone
        }
    }
}
