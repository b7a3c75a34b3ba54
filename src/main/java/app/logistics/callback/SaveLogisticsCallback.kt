/*
 * Handles the save response for the new-logistics screen. On code 200 it shows the server message
 * and finishes the activity, closing that screen. Other codes and errors only show a toast.
 */
package app.logistics.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.logistics.NewLogistcsActivity

class SaveLogisticsCallback(activity: NewLogistcsActivity, baseActivity: BaseActivity) : BaseObserver<Any?>(baseActivity) {
    val activity: NewLogistcsActivity = activity

    override fun onSuccess(respMsg: Any?) {
        val mg = respMsg as RespMsg<*>
        super.onSuccess(respMsg)
        if (mg.code == 200) {
            activity.showToast(mg.msg.toString())
            activity.finish()
        } else activity.showToast(mg.msg.toString())

    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast(StringBuilder("后台异常请检查").append(e.toString()).toString())
    }
}
