/*
 * Handles the order list adapter's action buttons for the list activity, storing state on that
 * activity and driving its services and dialogs. Paying first records the order's id, amount and
 * creation time, then either fetches the balance account or opens the pay dialog. Cancelling
 * reuses the activity's cancelDialog and points its confirm button at this order. Confirming
 * receipt shows a selectable sub-order list and sends the selected ids with completeOrder.
 */
package app.order.detail

import android.content.Intent
import app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.dialog.OrderCenterDialog
import app.order.adapter.OrderListAdapter
import app.order.adapter.SubOrderAdapter
import app.screen.AppUtils
import app.ui.CustomDialog
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.activity.RegisterActivity
import cn.belreren.black.activity.order.OrDerListActivity
import cn.belreren.black.bean.order.OrderDetailBean
import unnamed.OrderListDialogClickListener

class OrderListCallback(internal val activity: OrDerListActivity) : OrderListAdapter.OrderActionListener {
    
    override fun onContactSeller(orderId: String) {
        activity.startActivity(Intent(activity, RegisterActivity::class.java))
    }

    override fun onRemind(orderId: String) {

    }
    
    override fun onPay(orderId: String, money: String, creatTime: String?) {
        // PayChoiceListener reads orderId, mMoney and mCreateTime from the activity, so they are
        // set before either branch below runs.
        activity.orderId =  orderId
        activity.mMoney = money
        activity.mCreateTime = creatTime
        // For userType 0 or 1, the balance account is fetched with the value from
        // ToastUtil.getString("login", "token"), and OrderTotalCallback handles the reply. Every
        // other userType opens the pay dialog directly.
        if (activity.userType == 0 || activity.userType == 1) {
            activity.cartService.getBalanceAccount(ToastUtil.getString("login", "token"))
                    .doOnSubscribe(activity.loadHelper)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderTotalCallback(activity, activity.mContext as BaseActivity, activity.loadHelper))
        } else {
            activity.showPayDialog()
        }
    }
    
    override fun onCancelOrder(orderId: String, money: String, type: Int) {
            // The dialog is shared across calls and resized each time to 80% of screen width and
            // 20% of height. For example, a 1080x1920 screen gives 864x384.
            if (activity.cancelDialog != null) {
                activity.cancelDialog!!.show()
                activity.cancelDialog!!.setCanceledOnTouchOutside(true)
                activity.cancelDialog!!.setCancelable(true)
                activity.cancelDialog!!.setSize((AppUtils.getScreenWidth()*0.8).toInt(), (AppUtils.getScreenHeight()*0.2).toInt())
                val confirmTv = activity.cancelDialog!!
                        .findViewById<TextView>(R.id.order_center_confirm_tv)
                confirmTv?.text = "确认"
                val confirmTitleTv = activity.cancelDialog!!
                        .findViewById<TextView>(R.id.order_center_title_tv)
                confirmTitleTv?.text = "是否确定关闭订单?"
                activity.cancelDialog!!.setDialogGravity(Gravity.CENTER)
                
                val closeIv = activity.cancelDialog!!
                        .findViewById<ImageView>(R.id.order_center_close_iv)
                closeIv?.setOnClickListener(OrderListDialogClickListener(0, activity))
                
                val cancelTv = activity.cancelDialog!!
                        .findViewById<TextView>(R.id.order_center_cancel_tv)
                cancelTv?.setOnClickListener(OrderListDialogClickListener(1, activity))
                // The confirm listener is replaced on each call that shows the dialog, so it
                // closes the order most recently passed in.
                confirmTv?.setOnClickListener(CancelOrderClickListener(activity, orderId))
            } else {
                activity.cancelDialog = OrderCenterDialog(activity.mContext)
            }
            
        
    }

    override fun onConfirmReceipt(orderId: String, position: Int) {
        // The loop makes a shallow copy, so isSelect changes made in the dialog land on the same
        // entries held in orderAdapter.orders. position must index orders, and the !! operators
        // throw if orders or orderDetail is null.
        val list = ArrayList<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>()

        for (child in activity.orderAdapter!!.orders!![position].orderDetail!!) {
            list.add(child)
        }
        val dialog = CustomDialog(activity.mContext, R.layout.dialog_sub_order)
        dialog.show()
        dialog.setDialogGravity(Gravity.CENTER)

        val width = AppUtils.getScreenWidth() * 0.8
        val height = AppUtils.getScreenHeight() * 0.5

        dialog.setSize(width.toInt(), height.toInt())
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_sub_order)
        // The activity's shared adapter gets the copied list as subOrders. If the adapter is null,
        // the dialog shows an empty list and no select listener is set.
        val toSendOrderAdapter = activity.toSendOrderDialogAdapter
        toSendOrderAdapter?.subOrders = list
        recyclerView?.adapter = toSendOrderAdapter
        recyclerView?.layoutManager = LinearLayoutManager(activity.mContext)
        toSendOrderAdapter?.notifyDataSetChanged()

        toSendOrderAdapter?.onSelectClickListener = object : SubOrderAdapter.OnSelectListener {
            // Toggles isSelect on the tapped item: 0 becomes 1, and any other value becomes 0.
            // Only that row is redrawn.
            override fun onSelect(position: Int) {
                val subOrders = activity.toSendOrderDialogAdapter?.subOrders!!
                if (subOrders[position].isSelect == 0) {
                    subOrders[position].isSelect = 1
                } else {
                    subOrders[position].isSelect = 0
                }
                activity.toSendOrderDialogAdapter?.notifyItemChanged(position)
            }
        }


        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm?.setOnClickListener {
            val subOrders = activity.toSendOrderDialogAdapter?.subOrders
            // keywords is cleared first so repeated confirms don't accumulate ids. Only items with
            // isSelect 1 add their id, which must be non-null.
            activity.keywords.clear()
            for (subOrder in subOrders!!) {
                if (subOrder.isSelect == 1) {
                    activity.keywords.add(subOrder.id!!)
                }
            }
            // With nothing selected, no request is sent and the dialog stays open.
            if (activity.keywords.isEmpty()) {
                ToastUtil.show("请选择要收货的商品", activity.mContext)
            } else {
                val params = HashMap<String, Any>()
                params["orderId"] = orderId
                params["detailIds"] = activity.keywords
                // On code 200, CancelOrderCallback dismisses this dialog and reloads the list.
                activity.orderService.completeOrder(params)
                        .doOnSubscribe(activity.loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CancelOrderCallback(activity, dialog, activity.mContext, activity.loadHelper))
            }
        }
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            dialog.dismiss()
        }
    }
    
}
