/*
 * Shows the coupons of one cart entry in a dialog and reports the one the user taps. onCreate
 * shows either an empty placeholder or the coupon list, depending on the entry's coupon data. A
 * coupon tap sends its name and id, along with the cart position given at construction, to
 * listener and closes the dialog, so the caller can match the choice back to its cart row.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.adapter.CartCouponAdapter
import app.ui.CustomDialog
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartListBaen
import cn.belreren.black.bean.cart.CouponBean
import kotlinx.android.synthetic.main.cart_coupon_dialog.*

class CouponDialog(context: Context, private var position: Int, private var cartItem: CartListBaen.ListBean) : CustomDialog(context, R.layout.cart_coupon_dialog), View.OnClickListener {
    private lateinit var couponRecycler: RecyclerView
    private var couponAdapter: CartCouponAdapter? = null
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    var listener: OnCouponSelectListener? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cart_coupon_cancel_im -> dismiss()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cart_coupon_cancel_im.setOnClickListener(this)
        couponRecycler = findViewById<RecyclerView>(R.id.cart_coupon_rv)!!
        // distItem is forced non-null here; a null or empty coupon list shows only the placeholder
        // and hides the list with its two receive labels.
        if (cartItem.distItem!!.coupon.isNullOrEmpty()) {
            cart_coupon_no_rv.visibility = View.VISIBLE
            cart_coupon_receive_tv.visibility = View.GONE
            cart_coupon_receive_text_tv.visibility = View.GONE
            couponRecycler.visibility = View.GONE
        } else {
            cart_coupon_no_rv.visibility = View.GONE
            cart_coupon_receive_tv.visibility = View.VISIBLE
            cart_coupon_receive_text_tv.visibility = View.VISIBLE
            couponRecycler.visibility = View.VISIBLE
            couponAdapter = CartCouponAdapter(context, cartItem.distItem!!.coupon)
            couponRecycler.layoutManager = layoutManager
            couponRecycler.adapter = couponAdapter
            couponAdapter?.notifyDataSetChanged()
            couponAdapter?.setListener(object : CartCouponAdapter.CouponClickListener {
                override fun onCouponClick(position: Int, couponBean: CouponBean) {
                    // The qualified this is needed because the callback parameter is also named
                    // position and would shadow the field. The field holds the cart row index, not
                    // the index of the tapped coupon.
                    listener?.onCouponSelected(couponBean.couponName, couponBean.couponId, this@CouponDialog.position)
                    dismiss()
                }
            })
        }
    }
    interface OnCouponSelectListener {
        fun onCouponSelected(title: String, id: String, position: Int)
    }
}
