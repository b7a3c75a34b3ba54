/*
 * Fills the order-remark dialog's views and keeps CartOrderActivity's remarkText in step with the
 * edit field on every keystroke. Confirm copies remarkText into the order_remark_text_tv label
 * once it is non-empty. Cancel resets that label and closes remarkDialog. Cancel leaves remarkText
 * untouched, so the next convert refills the field with it. The shared state lives on the
 * activity: remarkEditText, remarkText and remarkDialog.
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
import cn.jalmevo.base.contract.DialogConvertListener
import cn.belreren.black.R

/**
 *commodityRemarksDialog 弹框监听器
 */
class CommodityRemarksDialogListener constructor(val activity: CartOrderActivity) : DialogConvertListener(), View.OnClickListener {
    override fun convert(holer: ViewHolder, dialog: BaseDialogFragment) {
        activity.remarkEditText = holer.itemView.findViewById<EditText>(R.id.cart_remark_et)
        activity.remarkEditText = holer.itemView.findViewById<EditText>(R.id.cart_remark_et)
        // The field is prefilled only when an earlier remark is stored; otherwise it keeps its
        // layout default.
        if (activity.remarkText != "")
            activity.remarkEditText?.setText(activity.remarkText)

        holer.itemView.findViewById<TextView>(R.id.cart_remark_name_tv).text = "订单备注:"
        holer.itemView.findViewById<TextView>(R.id.cart_remark_confirm_tv).text = "确定"
        holer.itemView.findViewById<TextView>(R.id.cart_remark_cancel_tv).text = "取消"
        //备注弹层取消和确定设置点击监听
        holer.setClickListener(R.id.cart_remark_cancel_tv, this)
        holer.setClickListener(R.id.cart_remark_confirm_tv, this)
        activity.remarkEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit is mirrored at once, so remarkText always matches the field, including
            // becoming empty when the user clears it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                activity.remarkText = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // The toast appears once length reaches 80, for example on typing the 80th
                // character; this code only warns and never shortens the text.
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
                //刷新备注内容
                activity.findViewById<TextView>(R.id.order_remark_text_tv).text = "选填"
                activity.remarkDialog?.dismissIfShowing()
            }
            R.id.cart_remark_confirm_tv -> {
                // Checks remarkText rather than the field, which is equivalent because
                // onTextChanged keeps them equal.
                if (activity.remarkText == "") {
                    activity.showToast("请输入订单备注信息")
                    return
                }
                //刷新备注内容
                activity.findViewById<TextView>(R.id.order_remark_text_tv)?.text = activity.remarkText
                activity.remarkDialog?.dismissIfShowing()
            }
        }
    }
}
