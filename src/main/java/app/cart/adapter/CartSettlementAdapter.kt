/*
 * Renders a cart checkout list in which each CartSettlementAddDataBaen row carries a viewType of
 * 1001 (a name header), 1002 (a product line) or 1003 (a totals layout), and both
 * createDataViewHolder and onBindViewHolder switch on that same value. Product rows show image,
 * titles, delivery lead time, a price chosen by the user type read from stored login data, a
 * coupon discount and the selected delivery service. Taps go to an outside CartItemListener:
 * coupon and remark taps through ItemActionListener, and the service area through
 * ServiceDialogListener, which opens a DeliveryDialog and passes the confirmed option back.
 */
package app.cart.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.screen.AppUtils
import app.cart.dialog.DeliveryDialog
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartSettlementAddDataBaen
import kotlinx.android.synthetic.main.order_in_adapte.view.*
import kotlinx.android.synthetic.main.order_top_adapter.view.*

class CartSettlementAdapter(context: Context, var items: List<CartSettlementAddDataBaen>) : HeaderFooterAdapter(context) {

    // Setting userType also picks priceLabel: 0 and 1 each have their own label, and every other
    // value, negative ones included, gets the third.
    var userType = 0
        set(value) {
            field = value
            when (value) {
                0 -> priceLabel = "采购价"
                1 -> priceLabel = "省代采购价"
                else -> priceLabel = "会员采购价"
            }
        }

    // Only the userType setter writes this, so it stays null until userType is first assigned;
    // onBindViewHolder assigns it on every bind.
    private var priceLabel: String? = null

    // Read at click time by the listener classes below, so a listener set after binding still gets
    // the taps; while it is null, taps are dropped.
    var listener: CartItemListener? = null

    override fun getDataCount(): Int {
        return items.size
    }

    // The type comes straight from the data, so each item must hold 1001, 1002 or 1003, the only
    // values createDataViewHolder builds a holder for.
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Re-reads the stored user type on every bind, and through the setter this also refreshes
        // priceLabel before the price branches below read it.
        userType = ToastUtil.getInt("login", "userType")

        val mData = items[position]
        when {
            items[position].viewType == 1001 -> {
                holder.itemView.order_top_name_tv.text = mData.name
            }
            items[position].viewType == 1002 -> {
                // adapterPosition is read when the click happens, so it follows the row's current
                // place rather than the position captured at bind time.
                holder.itemView.order_in_ll.setOnClickListener {
                    itemBinder!!.bind(it, holder.adapterPosition, null)
                }
                // A 1002 row must carry a non-null distsItem; the !! throws otherwise. An empty
                // image address loads null, so a recycled row shows the placeholder, not the
                // previous item's picture.
                if (mData.distsItem!!.mainImg.isNotEmpty()) {
                    ImageLoader.loadUrl(mData.distsItem?.mainImg, holder.itemView.order_in_img_iv)
                } else ImageLoader.loadUrl(null, holder.itemView.order_in_img_iv)
                holder.itemView.order_in_name_tv.text = mData.distsItem?.subTitle
                holder.itemView.order_in_sku_tv.text = mData.distsItem?.skuTitle


                // Lead-time codes 0 to 6 map to fixed texts; any other code, or a null value,
                // leaves the label empty. For example, 3 shows the 30-day text.
                val str = when (mData.distsItem?.deliveryTime) {
                    0 -> {
                        "现货(5天)"
                    }
                    1 -> {
                        "5天"
                    }
                    2 -> {
                        "15天"
                    }
                    3 -> {
                        "30天"
                    }
                    4 -> {
                        "45天"
                    }
                    5 -> {
                        "60天"
                    }
                    6 -> {
                        "90天"
                    }
                    else -> {
                        ""
                    }
                }
                holder.itemView.order_in_5_sky_tv.text = str

                //不是会员走活动采购价
                when (userType) {
                    // Only user types 0 and 1 see activity pricing, the activity mark and the
                    // five-service badge; every other type takes the plain priceLabel branch.
                    0, 1 -> {
                        if (mData.distsItem?.isActivity == 1) {
                            holder.itemView.cart_in_mark_iv.visibility = View.VISIBLE
                            ImageLoader.loadThumb(holder.itemView.cart_in_mark_iv, mData.distsItem!!.activityIcon)
                            if (mData.distsItem?.startAct == 0) {
                                //没有活动价
                                holder.itemView.order_in_money_tv.text = mData.distsItem?.purchasePrice?.toFloat().toString()
                                holder.itemView.order_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                                holder.itemView.order_in_purchase_tv.visibility = View.GONE
                            } else {
                                holder.itemView.order_in_price_tv.text = "活动价"
                                // discountType is compared as any Number, so Int and Double values
                                // of 2 both match. With 2, only the normal price shows; otherwise
                                // activityPurchasePrice shows beside the struck-through normal
                                // price, for example 80 next to ¥100.0.
                                if ((mData.distsItem?.discountType as? Number)?.toInt() == 2) {
                                    holder.itemView.order_in_money_tv.text = mData.distsItem?.purchasePrice?.toFloat().toString()
                                    holder.itemView.order_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                                    holder.itemView.order_in_purchase_tv.visibility = View.GONE
                                } else {
                                    holder.itemView.order_in_purchase_tv.visibility = View.VISIBLE
                                    holder.itemView.order_in_money_tv.text = mData.distsItem?.activityPurchasePrice?.toString()
                                    holder.itemView.order_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)

                                    holder.itemView.order_in_purchase_tv.text = "¥${mData.distsItem?.purchasePrice?.toFloat()}"
                                    holder.itemView.order_in_purchase_tv.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
                                }
                            }

                        } else {
                            // The non-activity branch hides the mark and the struck-through price,
                            // so a recycled holder does not keep a previous row's activity
                            // styling.
                            holder.itemView.order_in_price_tv.text = priceLabel
                            holder.itemView.order_in_money_tv.text = mData.distsItem?.purchasePrice?.toFloat().toString()
                            holder.itemView.order_in_purchase_tv.visibility = View.GONE
                            holder.itemView.cart_in_mark_iv.visibility = View.GONE
                        }

                        if (mData.distsItem?.isFiveService == 1 && (userType == 0 || userType == 1)) {
                            holder.itemView.order_in_5_iv.visibility = View.VISIBLE
                        } else {
                            holder.itemView.order_in_5_iv.visibility = View.GONE
                        }
                    }
                    else -> {
                        holder.itemView.order_in_price_tv.text = priceLabel
                        holder.itemView.order_in_money_tv.text = mData.distsItem?.purchasePrice?.toFloat().toString()
                        holder.itemView.order_in_purchase_tv.visibility = View.GONE
                        holder.itemView.cart_in_mark_iv.visibility = View.GONE
                    }
                }


                // For a null remarks value, equals("") returns false, so null goes to the else
                // branch and sets null text, which the TextView shows as empty.
                if (mData.distsItem?.remarks.equals("")) {
                    holder.itemView.order_in_remarks_bo_tv.text = "选填"
                } else {
                    holder.itemView.order_in_remarks_bo_tv.text = mData.distsItem?.remarks
                }

                holder.itemView.order_in_product_count_tv.text = "x${mData.distsItem?.productQty}"

                // The loop overwrites both values on each pass, so they end up holding the last
                // coupon's isSelect and discount. An empty or missing list leaves status null,
                // which hides the coupon views.
                var status: Int? = null
                var discount: Double = 0.0
                //优惠券的判断
                val myCoupon = mData.distsItem?.myCoupon
                if (mData.distsItem != null && myCoupon != null) {
                    myCoupon.let {
                        it.forEach {
                            status = it.isSelect
                            discount = it.discount
                        }
                    }
                }
                if (userType == 0 || userType == 1) {
                    if (status == null) {
                        holder.itemView.order_in_8_iv.visibility = View.GONE
                        holder.itemView.order_in_8_tv.visibility = View.GONE
                    } else {
                        holder.itemView.order_in_8_iv.visibility = View.VISIBLE
                        holder.itemView.order_in_8_tv.visibility = View.VISIBLE
                        // The stored discount is a fraction of ten: 0.85 becomes 8.5 and shows as
                        // "8.5折".
                        holder.itemView.order_in_8_tv.text = "${(discount * 10).toFloat()}折"
                    }
                } else {
                    holder.itemView.order_in_8_iv.visibility = View.GONE
                    holder.itemView.order_in_8_tv.visibility = View.GONE
                }

                // Codes 1 to 4 of selectFiveService pick a service text; any other code leaves the
                // view's text as it was.
                if (mData.distsItem!!.packageService != null) {
                    holder.itemView.order_in_cl.visibility = View.VISIBLE
                    when (mData.distsItem!!.selectFiveService) {
                        1 -> {
                            holder.itemView.order_in_style_tv.text = "干线(当地物流点自提)"
                        }
                        2 -> {
                            holder.itemView.order_in_style_tv.text = "干线+支线(送至收货地址楼下)"
                        }
                        3 -> {
                            holder.itemView.order_in_style_tv.text = "干线+支线+安装(包配送+安装)"
                        }
                        4 -> {
                            holder.itemView.order_in_style_tv.text = "物流、配送、安装客户自理"
                        }
                    }
                } else {
                    // INVISIBLE keeps the area's space in the layout, so rows with and without a
                    // package service keep the same height.
                    holder.itemView.order_in_cl.visibility = View.INVISIBLE
                }

                holder.itemView.order_in_cl.setOnClickListener(
                        ServiceDialogListener(mData, position)
                )

                // Kinds 0 and 1 both call onItemClick, so the coupon icon and the coupon text act
                // the same; kind 2 opens remark editing. These listeners capture the bind-time
                // position.
                holder.itemView.order_in_8_iv.setOnClickListener(
                        ItemActionListener(0, position, this, mData)
                )
                holder.itemView.order_in_8_tv.setOnClickListener(
                        ItemActionListener(1, position, this, mData)
                )
                holder.itemView.order_in_remarks_bo_tv.setOnClickListener(
                        ItemActionListener(2, position, this, mData)
                )
            }
            items[position].viewType == 1003 -> {
            }
        }

    }


    // Every layout uses the same plain holder, because binding finds views through synthetic
    // accessors on itemView.
    override fun createDataViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(group?.context)
        val view: View
        lateinit var holder: CartItemViewHolder
        when (viewType) {
            1001 -> {
                view = inflater.inflate(R.layout.order_top_adapter, group, false)
                holder = CartItemViewHolder(view)
            }
            1002 -> {
                view = inflater.inflate(R.layout.order_in_adapte, group, false)
                holder = CartItemViewHolder(view)
            }
            1003 -> {
                view = inflater.inflate(R.layout.order_total_adapte, group, false)
                holder = CartItemViewHolder(view)
            }
        }

        return holder
    }


    // Holds nothing beyond itemView; onBindViewHolder reaches each child view through the
    // synthetic imports.
    inner class CartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // This class is not inner, so it takes the adapter explicitly and reads adapter.listener only
    // when clicked.
    class ItemActionListener(private val kind: Int,
                             private val position: Int,
                             private val adapter: CartSettlementAdapter,
                             private val item: CartSettlementAddDataBaen) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (kind) {
                0 -> adapter.listener?.onItemClick(position, item)
                1 -> adapter.listener?.onItemClick(position, item)
                2 -> {
                    // The remark tap sends the row's cartId and its current remarks; it requires
                    // distsItem to be non-null.
                    adapter.listener?.onRemarkClick(position, item.distsItem!!.cartId, item.distsItem!!.remarks)
                }
                else -> throw NullPointerException()
            }
        }
    }


    // Opens the delivery dialog preset with the row's current service choice and its options, and
    // routes the confirmed result back through ServiceOptionCallback.
    inner class ServiceDialogListener(private val item: CartSettlementAddDataBaen, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            DeliveryDialog(context, item.distsItem!!.cartId, item.distsItem!!.packageService.selectFiveService, item.distsItem!!.packageService.serviceOptions).apply {
                show()
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                listener = (ServiceOptionCallback())

                // The size and gravity are set after show(), giving a full-width sheet at the
                // bottom of the screen that is 60% of the screen height; for example, a 2000 px
                // screen gives 1200 px.
                setSize(WindowManager.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight() * 0.6).toInt())
                setDialogGravity(Gravity.BOTTOM)
            }


        }

        /**
         * Reports the confirmed choice along with the position and item captured when the row was
         * bound; the dialog must supply a non-null name and cartId.
         */
        inner class ServiceOptionCallback : DeliveryDialog.OnDeliveryConfirmListener {
            override fun onConfirm(name: String?, cartId: String?, selectId: Int) {
                listener?.onServiceChanged(position, name!!, cartId!!, selectId, item)
            }
        }
    }

    // Implemented outside the adapter to receive each row action; positions are bind-time indexes
    // into items.
    interface CartItemListener {
        fun onServiceChanged(position: Int, name: String, cartId: String, selectId: Int, mData: CartSettlementAddDataBaen)

        fun onItemClick(position: Int, mData: CartSettlementAddDataBaen)

        /**
         * Called with the row's cartId and its existing remarks, so the caller can prefill and
         * save an edited note.
         */
        fun onRemarkClick(position: Int, cartId: String, remarks: String)
    }

}
