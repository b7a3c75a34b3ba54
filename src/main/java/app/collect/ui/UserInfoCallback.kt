/*
 * Fills the MineFragment's profile header from a user-info response. On code 200 it stores the
 * LoginData in loginData, sets the name and account text views, and loads the avatar. Other codes
 * leave both the views and loginData unchanged.
 */
package app.collect.ui

import android.widget.ImageView
import android.widget.TextView
import app.glide.ImageLoader
import app.glide.loadWithOptions
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.user.LoginData

class UserInfoCallback(
    private val fragment: MineFragment,
    activity: BaseActivity
) : BaseObserver<RespMsg<LoginData>>(activity) {

    override fun onNext(resp: RespMsg<LoginData>) {
        super.onNext(resp)
        if (resp.code == 200) {
            fragment.loginData = resp.data
            fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = resp.data.userName
            fragment.requireView().findViewById<TextView>(R.id.tv_user_account).text = resp.data.userAccount
            // A null or empty logoImg falls back to the bundled ic_mine_logo drawable; otherwise
            // the image URL is loaded with ImageLoader.originalOptions.
            if (resp.data.logoImg.isNullOrEmpty()) {
                fragment.requireView().findViewById<ImageView>(R.id.iv_user_pic).setImageResource(R.drawable.ic_mine_logo)
            } else {
                fragment.requireView().findViewById<ImageView>(R.id.iv_user_pic).loadWithOptions(resp.data.logoImg, ImageLoader.originalOptions)
            }
        }
    }
}
