/*
 * Turns the customer-service reply into the register screen's contact panel. Both onNext and
 * onError clear the activity's subscriptionManager. On code 200 the data is kept in csData, the
 * name, contact and address lines show "-" for empty values, and the service list fills rv_server,
 * or an empty notice shows. The adapter is built once and reused on later replies.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.CustomServerAdapter
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.RegisterActivity
import cn.belreren.black.bean.user.CustomServerData

/**
 * Fills the customer-service panel on the register screen from the server response; the page's
 * loading dialog, shown when the request starts, goes with the answer.
 */
open class RegisterResponseCallback(private val activity: RegisterActivity, baseActivity: BaseActivity): BaseObserver<RespMsg<CustomServerData>>(baseActivity, activity.loadHelper){

    override fun onNext(baseResult: RespMsg<CustomServerData>) {
        super.onNext(baseResult)
        activity.subscriptionManager.clear()
        // Any code other than 200 leaves the panel as it was.
        if(baseResult.code == 200){
            activity.csData = baseResult.data as CustomServerData
            val custom_server_name: TextView = activity.findViewById(R.id.tc_last_server_name)
            // A null or empty userName shows "-".
            val customerServerName = if(!TextUtils.isEmpty(activity.csData.userName)) activity.csData.userName.toString() else "-"
            custom_server_name.setText(customerServerName)
            val customer_contact: TextView = activity.findViewById(R.id.tc_last_contact)
            // Each label is its prefix plus the value, or plus "-" when the value is null or
            // empty.
            var lianxi = "联系人："
            if (!TextUtils.isEmpty(activity.csData.contacts)) {
                lianxi = "联系人：" + activity.csData.contacts
            } else {
                lianxi = "联系人：-"
            }
            customer_contact.setText(lianxi)

            val customer_server_phone: TextView = activity.findViewById(R.id.tc_last_phone)
            // The phone has no "-" fallback and is appended as it comes.
            customer_server_phone.setText("联系电话：" + activity.csData.phone)
            val customer_server_addr: TextView = activity.findViewById(R.id.tc_last_addr)
            var dizhi = "地址："
            if (!TextUtils.isEmpty(activity.csData.address)) {
                dizhi = dizhi + activity.csData.address
            } else {
                dizhi = dizhi + "-"
            }
            customer_server_addr.setText(dizhi)

            activity.layoutManager = LinearLayoutManager(activity.currentActivity)
            val rv_server: RecyclerView = activity.findViewById(R.id.rv_server)
            rv_server.layoutManager = activity.layoutManager

            // A null or empty list hides the recycler and shows tv_server_null; the two views are
            // always switched together.
            if(activity.csData.customerServiceList.isNullOrEmpty()){
                activity.findViewById<RecyclerView>(R.id.rv_server).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_server_null).visibility = View.VISIBLE
            }else{
                activity.findViewById<RecyclerView>(R.id.rv_server).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_server_null).visibility = View.GONE
                // The first list creates the adapter, attaches it and makes the activity its
                // itemBinder; later replies keep that adapter, replace its servers contents and
                // redraw every row with notifyDataSetChanged.
                if(activity.adapter == null){
                    activity.adapter = CustomServerAdapter(activity.currentActivity,activity.csData.customerServiceList)
                    activity.findViewById<RecyclerView>(R.id.rv_server).adapter = activity.adapter
                    activity.adapter!!.itemBinder = activity
                }else{
                    activity.adapter!!.servers.clear()
                    activity.adapter!!.servers.addAll(activity.csData.customerServiceList)
                    activity.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Failures also clear subscriptionManager and only print the stack trace, so the panel keeps
     * whatever it showed.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        activity.subscriptionManager.clear()
        e.printStackTrace()
    }
}
