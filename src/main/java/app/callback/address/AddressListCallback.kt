/*
 * Shows the server message for an address request as a toast and, only on code 200, asks the list
 * activity to reload its addresses; a failure toasts the error.
 */
package app.callback.address

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.address.AddressListActivity

class AddressListCallback(private val activity: AddressListActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            activity.showToast(respMsg.msg.toString())
            activity.loadAddressList()
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.showToast("后台异常请检查:$e")
    }
}
