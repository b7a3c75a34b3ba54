/*
 * Binds a list of orders to RecyclerView rows and picks one of two row layouts from each order's
 * productNum. A count of 1 gets a single-product row showing the first detail's image, title,
 * spec, quantity and prices; any other count gets a horizontal strip of SKU thumbnails. On each
 * bind the adapter reads the stored user type to choose a price label, sets the four action
 * buttons' visibility from the order status, and routes button clicks to the optional
 * OrderActionListener. createDataViewHolder and getItemViewType must agree on the layout, because
 * binding reads views that belong to the chosen layout.
 */
package app.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.util.ToastUtil

import cn.belreren.black.R
import cn.belreren.black.bean.order.OrderList

import kotlinx.android.synthetic.main.item_order.view.*
import kotlinx.android.synthetic.main.item_order_one.view.*
// Ids found in both row layouts are taken from item_order by name, so the two star imports are not ambiguous.
import kotlinx.android.synthetic.main.item_order.view.tv_cancel_order
import kotlinx.android.synthetic.main.item_order.view.tv_confirm_receipt
import kotlinx.android.synthetic.main.item_order.view.tv_contact_seller
import kotlinx.android.synthetic.main.item_order.view.tv_order_id
import kotlinx.android.synthetic.main.item_order.view.tv_order_type
import kotlinx.android.synthetic.main.item_order.view.tv_pay_now
import kotlinx.android.synthetic.main.item_order.view.tv_product_nmu
import kotlinx.android.synthetic.main.item_order.view.tv_remind
import kotlinx.android.synthetic.main.item_order.view.tv_total_price

/**
 * orders is a public mutable list that is read on every count and bind, so the caller must notify
 * the adapter after changing it before rows reflect the change.
 */
class OrderListAdapter(mContext: Context, @JvmField var orders: MutableList<OrderList>) :
    HeaderFooterAdapter(mContext) {

    /**
     * Price prefix used only on single-product rows with no activity, discount or full flag; it is
     * rewritten on every bind from userType.
     */
    var priceLabel: String? = null
    /**
     * Copy of the stored login user type, refreshed on each bind; 0 and 1 get their own label and
     * every other value gets the third.
     */
    var userType = 0

    override fun getDataCount() = orders.size

    /**
     * The view type is the order's product count, so 1 selects item_order_one in
     * createDataViewHolder and any other count selects item_order; a null productNum throws here.
     */
    override fun getItemViewType(position: Int) = orders[position].productNum!!

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            // Because the value is re-read on every bind, a changed login type shows up the next
            // time each row is bound.
            userType = ToastUtil.getInt("login", "userType")
            priceLabel = when (userType) {
                0 -> {
                    "采购价"
                }
                1 -> {
                    "省代采购价"
                }
                else -> {
                    "会员采购价"
                }
            }
            val order = orders[position]
            order?.let {
                holder.item.tv_order_id.text = "订单号：" + it.orderId
                holder.item.tv_order_type.text = it.checkStatus
                // Status 0 shows pay and cancel, status 3 shows confirm receipt, and 1, 2, 4, 5
                // and 6 hide all four buttons. Any other status leaves whatever visibility the
                // recycled view already had.
                when (it.status) {
                    0 -> {
                        holder.item.tv_pay_now.visibility = View.VISIBLE
                        holder.item.tv_remind.visibility = View.GONE
                        holder.item.tv_cancel_order.visibility = View.VISIBLE
                        holder.item.tv_confirm_receipt.visibility = View.GONE
                    }
                    1 -> {
                        holder.item.tv_pay_now.visibility = View.GONE
                        holder.item.tv_confirm_receipt.visibility = View.GONE
                        holder.item.tv_cancel_order.visibility = View.GONE
                        holder.item.tv_remind.visibility = View.GONE
                    }
                    2 -> {
                        holder.item.tv_pay_now.visibility = View.GONE
                        holder.item.tv_confirm_receipt.visibility = View.GONE
                        holder.item.tv_cancel_order.visibility = View.GONE
                        holder.item.tv_remind.visibility = View.GONE
                    }
                    3 -> {
                        holder.item.tv_pay_now.visibility = View.GONE
                        holder.item.tv_remind.visibility = View.GONE
                        holder.item.tv_confirm_receipt.visibility = View.VISIBLE
                        holder.item.tv_cancel_order.visibility = View.GONE
                    }
                    6, 4, 5 -> { //全部按钮隐藏
                        holder.item.tv_pay_now.visibility = View.GONE
                        holder.item.tv_remind.visibility = View.GONE
                        holder.item.tv_confirm_receipt.visibility = View.GONE
                        holder.item.tv_cancel_order.visibility = View.GONE
                    }
                }
                // Single-product rows read only orderDetail[0], so an empty detail list throws
                // here.
                if (getItemViewType(position) == 1) {
                    ImageLoader.loadWithOptions(
                        holder.itemView.iv_sku,
                        it.orderDetail[0].image,
                        ImageLoader.placeholderOptions
                    )
                    holder.itemView.tv_sku_title.text = it.orderDetail[0].title
                    holder.itemView.tv_sku_spe.text = it.orderDetail[0].ownSpec
                    holder.itemView.tv_nmu.text = "x" + it.orderDetail[0].num.toString()
                    // If isActivity is 1, or failing that if isDiscount or isFull is 1, disCount
                    // is shown as the price and purchasePrice goes through
                    // ToastUtil.buildSpannable across the whole string. Otherwise the row shows
                    // priceLabel with purchasePrice; for example, a purchasePrice of 99 gives
                    // priceLabel followed by ":¥99".
                    if (it.orderDetail[0].isActivity == 1) { //活动商品
                        holder.item.iv_activity_image.visibility = View.VISIBLE
                        ImageLoader.loadThumb(
                            holder.item.iv_activity_image,
                            it.orderDetail[0]?.activityIcon
                        )
                        holder.itemView.tv_purchase_price.text =
                            "¥" + it.orderDetail[0].disCount
                        val price = "¥" + it.orderDetail[0].purchasePrice
                        holder.itemView.tv_purchase_before_price.text =
                            ToastUtil.buildSpannable(price, 0, price.length)
                    } else {
                        holder.item.iv_activity_image.visibility = View.GONE
                        if (it.orderDetail[0].isDiscount == 1 || it.orderDetail[0].isFull == 1) {
                            holder.itemView.tv_purchase_price.text =
                                "¥" + it.orderDetail[0].disCount
                            val price = "¥" + it.orderDetail[0].purchasePrice
                            holder.itemView.tv_purchase_before_price.text =
                                ToastUtil.buildSpannable(price, 0, price.length)
                        } else {
                            holder.itemView.tv_purchase_price.text =
                                priceLabel + ":¥" + it.orderDetail[0].purchasePrice
                            // Cleared so a recycled row does not keep the previous order's second
                            // price.
                            holder.itemView.tv_purchase_before_price.text = ""
                        }
                    }
                    // When isPackageService is 1, tv_five, its flag and cl_icon show, and the
                    // coupon block follows isDiscount. Otherwise both service views hide, and
                    // cl_icon shows only together with the coupon.
                    if (it.isPackageService == 1) {
                        holder.itemView.tv_five.visibility = View.VISIBLE
                        holder.itemView.tv_five_flag.visibility = View.VISIBLE
                        holder.itemView.cl_icon.visibility = View.VISIBLE
                        if (it.orderDetail[0].isDiscount == 1) { //是否符合优惠券
                            holder.itemView.cl_coupon.visibility = View.VISIBLE
                            // couponDiscount is multiplied by 10 as a float and followed by the
                            // suffix; for example, 0.5 is shown as "5.0".
                            holder.itemView.tv_discount.text =
                                "${it.orderDetail[0].couponDiscount.toFloat() * 10}折"
                        } else {
                            holder.itemView.cl_coupon.visibility = View.GONE
                        }
                        // Only service types 1 to 4 set a text; a null or other type leaves
                        // tv_five with the text from the view's previous binding.
                        when (it.orderDetail[0].orderDetailService?.type) {
                            1 -> { //干线
                                holder.itemView.tv_five.text = "干线(当地物流点自提)"
                            }
                            2 -> { //干线+支线
                                holder.itemView.tv_five.text = "干线+支线(送至收货地址楼下)"
                            }
                            3 -> { //干线+支线+安装
                                holder.itemView.tv_five.text = "干线+支线+安装(包配送+安装)"
                            }
                            4 -> { //物流、配送、安装客户自理
                                holder.itemView.tv_five.text = "物流、配送、安装客户自理"
                            }
                        }
                    } else {
                        holder.itemView.tv_five_flag.visibility = View.GONE
                        holder.itemView.tv_five.visibility = View.GONE
                        if (it.orderDetail[0].isDiscount == 1) { //是否符合优惠券
                            holder.itemView.cl_coupon.visibility = View.VISIBLE
                            holder.itemView.cl_icon.visibility = View.VISIBLE
                            holder.itemView.tv_discount.text =
                                "${it.orderDetail[0].couponDiscount.toFloat() * 10}折"
                        } else {
                            holder.itemView.cl_icon.visibility = View.GONE
                            holder.itemView.cl_coupon.visibility = View.GONE
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows with three or
                    // fewer details keep the same layout width.
                    if (it.orderDetail.size > 3) {
                        holder.itemView.iv_more.visibility = View.VISIBLE
                    } else {
                        holder.itemView.iv_more.visibility = View.INVISIBLE
                    }
                    // A new thumbnail adapter and horizontal layout manager are created on every
                    // bind. A thumbnail click is forwarded as a click on the whole row, so tapping
                    // the strip behaves like tapping the order.
                    val skuImageAdapter = SkuImageAdapter(context, it.orderDetail!!)
                    skuImageAdapter.itemClickListener = View.OnClickListener {
                        holder.item.performClick()
                    }
                    holder.item.rv_product.adapter = skuImageAdapter
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    holder.item.rv_product.layoutManager = linearLayoutManager
                    // The spacing decoration is added only when none exists yet, because recycled
                    // rows reuse the same inner RecyclerView and each add would stack more
                    // spacing.
                    if (holder.item.rv_product.itemDecorationCount > 0) {
                        holder.item.rv_product.getItemDecorationAt(0)
                    } else {
                        // 添加自定义间距分隔
                        val customItemSpacing = ItemSpacingDecoration(10)
                        holder.item.rv_product.addItemDecoration(customItemSpacing)
                    }
                }
                // The total and product count are set for both layouts.
                holder.item.tv_total_price.text =
                    "¥" + it.actualPay
                holder.item.tv_product_nmu.text = it.productNum.toString()
                // Listeners are set again on every bind, so each lambda captures the order and
                // position this view now shows. A null listener makes the click do nothing, and a
                // null orderId throws on click.
                holder.item.tv_contact_seller.setOnClickListener {
                    listener?.onContactSeller(
                        order.orderId!!
                    )
                }
                holder.item.tv_confirm_receipt.setOnClickListener {
                    listener?.onConfirmReceipt(
                        order.orderId!!,
                        position
                    )
                }
                holder.item.tv_remind.setOnClickListener {
                    listener?.onRemind(order.orderId!!)
                }
                holder.item.tv_pay_now.setOnClickListener {
                    // The amount is passed as the text of actualPay, and createTime may be null.
                    listener?.onPay(
                        order.orderId!!,
                        order.actualPay.toString(),
                        order.createTime
                    )
                }
                holder.item.tv_cancel_order.setOnClickListener {
                    listener?.onCancelOrder(
                        order.orderId!!,
                        order.actualPay.toString(),
                        position
                    )
                }
            }
        }
    }

    /**
     * viewType 1 must map to item_order_one because the type-1 bind path reads its single-product
     * views such as iv_sku and tv_sku_title.
     */
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            OrderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_order_one, parent, false
                )
            )
        } else {
            OrderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_order, parent, false
                )
            )
        }
    }

    /**
     * item is the inflated row root, the same view as itemView.
     */
    class OrderViewHolder(var item: View) : RecyclerView.ViewHolder(item)

    /**
     * Callbacks for the row buttons, each keyed by order id; confirm receipt and cancel also
     * receive the position the row was bound at.
     */
    interface OrderActionListener {
        fun onConfirmReceipt(orderId: String, position: Int)

        fun onPay(orderId: String, price: String, orderTime: String?)

        fun onCancelOrder(orderId: String, price: String, position: Int)

        fun onRemind(orderId: String)

        fun onContactSeller(orderId: String)
    }

    /**
     * Set by the host screen; while it is null, the buttons still respond to taps but trigger
     * nothing.
     */
    var listener: OrderActionListener? = null

    /**
     * Gives each thumbnail spacing pixels on the left and right and half that above and below; for
     * example, 10 gives offsets of 10, 10, 5 and 5.
     */
    inner class ItemSpacingDecoration(val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }
}
