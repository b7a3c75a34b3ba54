/*
 * Lets the user pick a delivery service option for one cart entry, or switch to a self-handled
 * mode instead. Option taps and the self-handled toggle update selectedName, selectedType,
 * hasServiceSelected and isDelivery. The submit button reads those fields and reports either the
 * chosen option or a fixed self-handled name with type 4 to listener. The adapter's selectedType
 * starts as the passed serviceType and is set to -1 once an option is checked or self-handled mode
 * is turned on.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.adapter.DeliveryOptionAdapter
import app.screen.AppUtils
import app.ui.CustomDialog
import cn.belreren.black.R
import cn.belreren.black.bean.cart.ServiceOption
import kotlinx.android.synthetic.main.cart_order_delivery_dialog.*

class DeliveryDialog(context: Context,var cartId:String,var serviceType:Int,var serviceOptions:List<ServiceOption>) : CustomDialog(context, R.layout.cart_order_delivery_dialog), View.OnClickListener {
    private lateinit var recycler: RecyclerView
    var deliveryAdapter: DeliveryOptionAdapter? = null
    private var detailsDialog: DeliveryDetailsDialog? = null
    private var selectedName = ""
    // True while self-handled mode is off; submit falls through to the fixed self-handled result
    // only when this is false.
    private var isDelivery = true
    var listener: OnDeliveryConfirmListener? = null
    private var selectedType = 0
    // Set only when the last tapped option ended up checked; submit requires it before it reports
    // an option.
    private var hasServiceSelected = false
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delivery_submission_tv.setOnClickListener(this)
        delivery_cancel_im.setOnClickListener(this)
        delivery_text_delivery_tv.setOnClickListener(this)
        delivery_since_tv.setOnClickListener(this)
        recycler = findViewById<RecyclerView>(R.id.delivery_rv)!!
        deliveryAdapter = DeliveryOptionAdapter(context, serviceOptions)
        recycler.layoutManager = layoutManager
        recycler.adapter = deliveryAdapter
        // The adapter's type mark starts from the serviceType passed in by the caller.
        deliveryAdapter?.selectedType = serviceType
        deliveryAdapter?.notifyDataSetChanged()
        deliveryAdapter?.setListener(object : DeliveryOptionAdapter.DeliveryOptionClickListener {
            override fun onOptionClick(position: Int, isCheck: Boolean, name: String, typeValue: Int, bean: ServiceOption) {
                // Picking any option turns self-handled mode off, both visually and in state.
                delivery_since_tv.isActivated = false
                isDelivery = true
                // The tapped name and type are written back into the bean as well as kept for
                // submit.
                bean.name = name
                bean.type = typeValue
                selectedName = name
                selectedType = typeValue
                // A checked tap makes that bean the only checked one and clears the adapter's type
                // mark. An unchecked result leaves nothing selected for submit.
                if (deliveryAdapter?.services!![position].isCheckedBo) {
                    hasServiceSelected = true
                    deliveryAdapter?.selectedType = -1
                    deliveryAdapter?.services?.forEach { m -> m.isCheckedBo = false }
                    deliveryAdapter?.services!![position].isCheckedBo = true
                    deliveryAdapter?.notifyDataSetChanged()
                } else {
                    hasServiceSelected = false
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.delivery_cancel_im -> {
                // Cancel clears every option's check before closing, so the option beans hold no
                // checks once the dialog is gone.
                deliveryAdapter?.services?.forEach { value -> value.isCheckedBo = false }
                deliveryAdapter?.notifyDataSetChanged()
                dismiss()
            }
            // The details dialog is built on first use only. Its size is set after show(): full
            // width and 80% of the screen height, for example 1600 px on a 2000 px screen,
            // anchored to the bottom.
            R.id.delivery_text_delivery_tv -> if (detailsDialog == null) {
                detailsDialog = DeliveryDetailsDialog(context)
                detailsDialog?.show()
                detailsDialog?.setCanceledOnTouchOutside(true)
                detailsDialog!!.setCancelable(true)
                detailsDialog!!.setSize(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight() * 0.8).toInt())
                detailsDialog!!.setDialogGravity(Gravity.BOTTOM)
            } else {
                detailsDialog?.show()
            }
            // A checked option takes priority. Otherwise self-handled mode sends the fixed name
            // with type 4. If neither applies, a toast is shown and the dialog stays open.
            R.id.delivery_submission_tv -> if (hasServiceSelected) {
                listener?.onConfirm(selectedName, cartId, selectedType)
                dismiss()
            } else {
                if (!isDelivery) {
                    listener?.onConfirm("物流、配送、安装客户自理", cartId, 4)
                    dismiss()
                } else {
                    Toast.makeText(context, "请选择配送~~", Toast.LENGTH_SHORT).show()
                }
            }
            // Turning self-handled on clears all checks and the adapter's type mark. Turning it
            // off clears the checks again. Either way no service stays selected for confirm.
            R.id.delivery_since_tv -> {
                hasServiceSelected = false
                if (isDelivery) {
                    isDelivery = false
                    delivery_since_tv.isActivated = true
                    deliveryAdapter?.services?.forEach { m -> m.isCheckedBo = false }
                    deliveryAdapter?.selectedType = -1
                    deliveryAdapter?.notifyDataSetChanged()
                } else {
                    isDelivery = true
                    delivery_since_tv.isActivated = false
                    deliveryAdapter?.services?.forEach { m -> m.isCheckedBo = false }
                    deliveryAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // Receives the chosen name, the cartId given at construction and the option's type value, or 4
    // for self-handled.
    interface OnDeliveryConfirmListener {
        fun onConfirm(name: String?, cartId: String?, type:Int)
    }
}
