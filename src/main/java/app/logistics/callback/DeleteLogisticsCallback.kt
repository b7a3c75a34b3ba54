/*
 * Handles a delete response for one list row. On code 200 it drops that row from the adapter,
 * switches to the empty-text view when no rows remain, and then posts a redraw.
 */
package app.logistics.callback

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.logistics.LogisticsListActivity

class DeleteLogisticsCallback(activity: LogisticsListActivity, private val position: Int, private val source: Int, baseActivity: BaseActivity) : BaseObserver<Any?>(baseActivity) {

    val activity: LogisticsListActivity = activity

    override fun onSuccess(respMsg: Any?) {
        val mg = respMsg as RespMsg<*>
        super.onSuccess(respMsg)
        if (mg.code == 200) {
            activity.showToast(mg.msg.toString())
            // position must still be a valid index into the adapter list, or removeAt throws.
            activity.adapter?.list?.removeAt(position)
            if (null != activity.adapter && activity.adapter?.list != null && activity.adapter?.list?.size == 0) {
                activity.findViewById<RecyclerView>(R.id.logistics_list_rv).visibility = View.GONE
                activity.findViewById<TextView>(R.id.logistics_list_null_tv).visibility = View.VISIBLE
            }
            // The redraw runs through post, after the current message, so it follows both the row
            // removal and the view switch.
            activity.findViewById<RecyclerView>(R.id.logistics_list_rv).post(AdapterRefreshTask(this))
        } else activity.showToast(mg.msg.toString())
        // When source is 1, ToastUtil.clear is called with the "logistics" key whatever the
        // response code was.
        if (this.source == 1) {
            ToastUtil.clear("logistics")
            ToastUtil.clear("logistics")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("后台异常请检查:" + e)
    }


}
