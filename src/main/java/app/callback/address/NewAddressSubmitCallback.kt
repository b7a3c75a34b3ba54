/*
 * On a code 200 reply to the address submit, toasts the message, opens AddressListActivity and
 * closes the form. Any other code toasts the message and keeps the form open.
 */
package app.callback.address

import android.content.Intent
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.address.AddressListActivity
import cn.belreren.black.activity.address.NewAddressActivity

class NewAddressSubmitCallback(private val activity: NewAddressActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            activity.showToast(respMsg.msg.toString())
            activity.startActivity(Intent(activity, AddressListActivity::class.java))
            // Finishing removes the form from the back stack, so Back from the list does not
            // return to it.
            activity.finish()
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.showToast("后台异常请检查:$e")
    }
}
