/*
 * Handles the submit response for the new-logistics screen. On code 200 it shows the server
 * message, opens the logistics list, and finishes the form so it leaves the back stack. Other
 * codes and errors only show a toast.
 */
package app.logistics.callback

import android.content.Intent
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.logistics.LogisticsListActivity
import cn.belreren.black.activity.logistics.NewLogistcsActivity

/**
 * 提交物流信息
 */
class SubmitLogisticsCallback(activity: NewLogistcsActivity, baseActivity: BaseActivity) :BaseObserver<Any?>(baseActivity) {
    val activity: NewLogistcsActivity = activity

    override fun onSuccess(any: Any?) {
        // The cast comes before super.onSuccess, so a response that is not a RespMsg throws before
        // the base observer sees it.
        val mg = any as RespMsg<*>
        super.onSuccess(any)
        if (mg.code == 200) {
            activity.showToast(mg.msg.toString())
            val intent = Intent(activity, LogisticsListActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        } else activity.showToast(mg.msg.toString())

    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("后台异常请检查:" + e)
    }

}
