/*
 * On code 200, shows a fixed success toast with the correct icon, then opens AddressListActivity
 * and closes the form. Any other code toasts the server message, and a failure toasts the
 * exception text.
 */
package app.callback.address

import android.content.Intent
import app.net.callback.BaseObserver
import app.screen.ToastUtils
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.address.AddressListActivity
import cn.belreren.black.activity.address.NewAddressActivity

class NewAddressSuccessCallback(private val activity: NewAddressActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            ToastUtils.showToast(R.drawable.ic_toast_correct, "新建地址成功")
            activity.startActivity(Intent(activity, AddressListActivity::class.java))
            // Calling finish after startActivity closes the form so it is not left underneath the
            // new list.
            activity.finish()
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.showToast(e.toString())
    }
}
