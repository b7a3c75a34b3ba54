/*
 * Drives the per-item remark dialog for one settlement entry, given its adapter position, cart id
 * and current remarks. convert prefills the field and sets the labels. Confirm reads the field
 * directly and writes the text into that item's distsItem.remarks, then refreshes the list. It
 * then sends cartId and remarks through modifyCartRemarks, with RemarkCallback handling the
 * response. The dialog is dismissed right after subscribing, without waiting for the reply.
 */
package cn.belreren.black.activity.cart

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.screen.ViewHolder
import app.ui.dialog.BaseDialogFragment
import app.cart.RemarkCallback
import cn.jalmevo.base.contract.DialogConvertListener
import cn.belreren.black.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

/**
 *ModifyRemarksDialog 弹框监听器
 */
class ModifyRemarksDialogListener constructor(val activity: CartOrderActivity, val position: Int, val cartId: String, val remarks: String) : DialogConvertListener(), View.OnClickListener {

    override fun convert(holer: ViewHolder, dialog: BaseDialogFragment) {
        // This writes the same activity.remarkEditText that CommodityRemarksDialogListener uses,
        // so the dialog converted last owns that reference.
        activity.remarkEditText = holer.itemView.findViewById<EditText>(R.id.cart_remark_et)
        if (remarks != "")
            activity.remarkEditText?.setText(remarks)
        holer.itemView.findViewById<TextView>(R.id.cart_remark_name_tv).text = "商品备注:"
        holer.itemView.findViewById<TextView>(R.id.cart_remark_confirm_tv).text = "确定"
        holer.itemView.findViewById<TextView>(R.id.cart_remark_cancel_tv).text = "取消"
        //备注弹层取消和确定设置点击监听
        holer.setClickListener(R.id.cart_remark_cancel_tv, this)
        holer.setClickListener(R.id.cart_remark_confirm_tv, this)
        activity.remarkEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Unlike the order-remark dialog, nothing is mirrored here; confirm reads the EditText
            // itself.
            override fun onTextChanged(p0: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s!!.length>=80){
                    val msgToast = Toast.makeText(activity.mContext, "最多输入80字~", Toast.LENGTH_SHORT)
                    msgToast.setGravity(Gravity.CENTER, 0, 0)
                    msgToast.show()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cart_remark_cancel_tv -> {
                activity.modifyRemarkDialog?.dismissIfShowing()
            }
            R.id.cart_remark_confirm_tv -> {
                if (activity.remarkEditText?.text.toString() == "") {
                    activity.showToast("请输入备注信息")
                    return
                }
                // position must index settlementAdapter.items and that item must have a distsItem;
                // the list shows the new remark before the server answers.
                activity.settlementAdapter?.items!![position].distsItem!!.remarks = activity.remarkEditText?.text.toString()
                activity.settlementAdapter?.notifyDataSetChanged()
                //修改商品的备注
                val remarks = activity.remarkEditText?.text.toString()
                val params: MutableMap<String, Any> = HashMap()
                params["cartId"] = cartId
                params["remarks"] = remarks
                (activity.cartService.modifyCartRemarks(params))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RemarkCallback(activity, activity.mContext))
                // Runs right after subscribe returns, independent of the request's outcome.
                activity.modifyRemarkDialog?.dismissIfShowing()
            }
        }
    }
}
