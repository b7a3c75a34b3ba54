/*
 * Handles the response to a request that changes the list. On code 200 it shows the server message
 * and asks the activity to fetch the logistics list again. Otherwise, or on error, it only shows a
 * toast.
 */
package app.logistics.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.logistics.LogisticsListActivity

class ReloadLogisticsCallback(activity: LogisticsListActivity, baseActivity: BaseActivity)
    :BaseObserver<Any?>(baseActivity) {
    val activity: LogisticsListActivity=activity
    override fun onSuccess(respMsg: Any?) {
        val mg = respMsg as RespMsg<*>
        super.onSuccess(respMsg)
        if (mg.code == 200) {
            activity.showToast(mg.msg.toString())
            activity.fetchLogisticsList();
        } else activity.showToast(mg.msg.toString())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("后台异常请检查:" + e)
    }
}
