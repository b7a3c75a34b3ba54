/*
 * Handles the reply to deleting one address. On code 200 it removes the row at position from the
 * adapter's list and posts an adapter refresh. When that leaves the list empty, it swaps the list
 * for the empty-state text and rebuilds the adapter. Every reply shows its message as a toast, and
 * a reloadFlag of 1 also clears the "address" store whether or not the delete succeeded.
 */
package app.callback.address

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.address.AddressListActivity

class AddressDeleteCallback(val activity: AddressListActivity, private val position: Int, private val reloadFlag: Int, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            activity.showToast(respMsg.msg.toString())
            // Removal is by index, so position must still match the row that was shown when the
            // delete was sent; a null adapter or list skips the removal.
            activity.adapter?.addresses?.removeAt(position)
            if (activity.adapter?.addresses?.size == 0) {
                activity.findViewById<RecyclerView>(R.id.address_list_rv).visibility = View.GONE
                activity.findViewById<TextView>(R.id.address_list_null_tv).visibility = View.VISIBLE
                activity.setupAdapter(activity)
                activity.adapter!!.notifyDataSetChanged()
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
            }
            // Posted so that notifyDataSetChanged runs in the RecyclerView's next message rather
            // than inside this callback.
            activity.findViewById<RecyclerView>(R.id.address_list_rv).post(NotifyAdapterRunnable(this))
        } else {
            activity.showToast(respMsg.msg.toString())
        }
        if (reloadFlag == 1) {
            ToastUtil.clear("address")
            ToastUtil.clear("address")
            ToastUtil.clear("address")
            ToastUtil.clear("address")
            ToastUtil.clear("address")
            ToastUtil.clear("address")
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.showToast("后台异常请检查:$e")
    }
}
