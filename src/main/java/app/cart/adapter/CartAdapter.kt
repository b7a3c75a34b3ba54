/*
 * Binds a flat list of cart rows into a RecyclerView built on HeaderFooterAdapter. Each row's
 * viewType (1001, 1002 or 1003) picks the layout in createDataViewHolder and the branch in
 * onBindViewHolder. Rows whose type is "1" are drawn in a reduced form, with their own checkboxes
 * and flags. Every user action becomes a call on the optional CartActionListener, either from an
 * anonymous click handler or through CartItemClickListener, which gets an action code from the
 * companion object plus the bound position and row. Check toggles flip the flag on the row object
 * in items before the listener is told, and coupon picks from CouponDialog both notify the
 * listener and rewrite the discount text on the spot.
 */
package app.cart.adapter

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.dialog.CouponDialog
import app.glide.ImageLoader
import app.screen.AppUtils
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartListBaen
import kotlinx.android.synthetic.main.cart_in_adapte.view.*
import kotlinx.android.synthetic.main.cart_top_adapter.view.*

/**
 * 购物车适配器
 */
class CartAdapter(
    context: Context,
    items: MutableList<CartListBaen.ListBean>
) : HeaderFooterAdapter(context) {
    // Backing list for the adapter: getDataCount, getItemViewType and onBindViewHolder all index
    // into it. Every element's viewType must be one of the three values that createDataViewHolder
    // inflates.
    @JvmField
    var items: MutableList<CartListBaen.ListBean>
    // Overwritten at the start of every bind from ToastUtil.getInt("login", "userType"). A value
    // of 0 or 1 lets valid rows show coupon views; any other value hides them.
    var userType = 0

    /**
     * 监听
     */
    var listener: CartActionListener? = null

    /**
     * 按用户类型显示的价格名称
     */
    var priceLabel: String? = null

    init {
        // Assigns the caller's list reference rather than a copy, so changes made through the
        // caller's reference are seen by the adapter.
        this.items = items
    }

    /**
     * 提供 数据 份数
     */
    override fun getDataCount(): Int {
        // One data row per element of items.
        return items.size
    }

    /**
     * 返回指定位置 的 子级View类型
     */
    override fun getItemViewType(position: Int): Int {
        // The stored viewType decides both the layout that is inflated and the bind branch, so it
        // has to stay stable for a given row.
        return items[position].viewType
    }

    /**
     * 绑定子级 的 view
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is fetched once, and every click handler below closes over this object and the
        // bind-time position. As a result, toggles change the same element that items holds.
        val item: CartListBaen.ListBean = items[position]
        // The label is rebuilt on every bind. For example, userType 1 makes the price prefix read
        // 省代采购价:¥, while 2 or any other value falls to 会员采购价.
        userType = ToastUtil.getInt("login", "userType")
        if (userType == 0) {
            priceLabel = "采购价"
        } else if (userType == 1) {
            priceLabel = "省代采购价"
        } else {
            priceLabel = "会员采购价"
        }
        // Rows with viewType 1001 use the top layout. Type "1" shows the invalid name and delete
        // text and hides the normal name, checkbox and shop image. Both branches keep
        // cart_top_invalidation_cb hidden.
        if (items[position].viewType == 1001) {
            if (item.type == "1") {
                holder!!.itemView.cart_top_invalidation_name_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_top_invalidation_dele_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_order_top_name_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_order_top_cb.setVisibility(View.GONE)
                holder!!.itemView.cart_top_invalidation_cb.setVisibility(View.GONE)
                holder!!.itemView.cart_order_top_shop_iv.setVisibility(View.GONE)
                // The hidden invalid checkbox still mirrors isInvalidatCheckedBo, so its state is
                // right if it is shown again.
                holder!!.itemView.cart_top_invalidation_cb.setChecked(item.isInvalidatCheckedBo)
            } else {
                holder!!.itemView.cart_order_top_name_tv.setText(
                    item.name
                )
                holder!!.itemView.cart_order_top_name_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_order_top_cb.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_order_top_shop_iv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_top_invalidation_cb.setVisibility(View.GONE)
                // Valid top rows reflect isCheckedBo, the flag that CART_ITEM_CHECKED flips.
                holder!!.itemView.cart_order_top_cb.setChecked(item.isCheckedBo)
                holder!!.itemView.cart_top_invalidation_name_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_top_invalidation_dele_tv.setVisibility(View.GONE)
            }
            // Listeners are attached in both branches, even on views that were just hidden. Delete
            // goes to onInvalidItemDelete, the top checkbox to onShopCheckChanged, and the invalid
            // checkbox to onInvalidCheckChanged.
            holder!!.itemView.cart_top_invalidation_dele_tv.setOnClickListener(
                CartItemClickListener(CART_ITEM_DELE, position, this, item)
            )
            holder!!.itemView.cart_order_top_cb.setOnClickListener(
                CartItemClickListener(CART_ITEM_CHECKED, position, this, item)
            )
            holder!!.itemView.cart_top_invalidation_cb.setOnClickListener(
                CartItemClickListener(CART_INVALID_ITEM_CHECKED, position, this, item)
            )
        } else if (items[position].viewType == 1002) {
            // 1002 rows are single cart items, and item.distItem must be non-null here because of the
            // !! on mainImg. Both branches load null for an empty mainImg, so a recycled view shows
            // the placeholder, not the previous item's image.
            if (item.type == "1") {
                // The invalid form swaps cart_in_cb for cart_in_invalidation_cb and shows the
                // invalid image marker.
                holder!!.itemView.cart_in_invalidation_img_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_cb.setVisibility(View.GONE)
                holder!!.itemView.cart_in_invalidation_cb.setVisibility(View.VISIBLE)
                if (item.distItem!!.mainImg.length > 0) ImageLoader.loadUrl(
                    item.distItem?.mainImg,
                    holder!!.itemView.cart_in_img_iv
                ) else ImageLoader.loadUrl(null, holder!!.itemView.cart_in_img_iv)
                // The invalid checkbox reads isInvalidatCheckedBo, not isCheckedBo, so the two
                // selections stay independent.
                holder!!.itemView.cart_in_invalidation_cb.setChecked(item.isInvalidatCheckedBo)
            } else {

                // Valid rows reverse those three visibilities, so a recycled view never keeps the
                // other form's checkbox.
                holder!!.itemView.cart_in_invalidation_img_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_cb.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_invalidation_cb.setVisibility(View.GONE)
                if (item.distItem!!.mainImg.length > 0) ImageLoader.loadUrl(
                    item.distItem?.mainImg,
                    holder!!.itemView.cart_in_img_iv
                ) else ImageLoader.loadUrl(null, holder!!.itemView.cart_in_img_iv)
                holder!!.itemView.cart_in_cb.setChecked(item.isCheckedBo)
            }

            //标题
            holder!!.itemView.cart_in_name_tv.setText(item.distItem?.subTitle)
            //库存
            holder!!.itemView.cart_in_product_count_tv.setText(
                "库存:" + item.distItem?.stock.toString()
            )
            //数量
            holder!!.itemView.cart_in_num_tv.setText(item.distItem?.productQty.toString())
            //规格
            holder!!.itemView.cart_in_sku_style_tv.setText(item.distItem?.skuTitle)
            //备注啊
            if (item.distItem?.remarks.equals("")) {
                // Only an exact empty string shows the 选填 hint. A null remarks is not equal to "",
                // so it takes the else branch and sets null text.
                holder!!.itemView.cart_remarks_bo_tv.setText("选填")
            } else {
                holder!!.itemView.cart_remarks_bo_tv.setText(item.distItem?.remarks)
            }
            // Any isFiveService other than 0 shows the icon; type "1" rows hide it again further
            // down.
            if (item.distItem?.isFiveService == 0) {
                holder!!.itemView.cart_in_5_iv.setVisibility(View.GONE)
            } else {
                holder!!.itemView.cart_in_5_iv.setVisibility(View.VISIBLE)
            }
            //活动标签
            if (item.distItem?.isActivity == 1) {
                // Activity rows show the activity icon and choose among three price displays using
                // startAct and discountType.
                holder!!.itemView.cart_in_mark_iv.setVisibility(View.VISIBLE)
                ImageLoader.loadThumb(
                    holder!!.itemView.cart_in_mark_iv,
                    item.distItem!!.activityIcon
                )

                // When startAct is 0, purchasePrice is formatted through Float, so 100 becomes
                // 100.0, and the struck-through price is hidden.
                if (item.distItem?.startAct == 0) {
                    holder!!.itemView.cart_in_money_tv.setText(item.distItem?.purchasePrice?.toFloat().toString())
                    holder!!.itemView.cart_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                    holder!!.itemView.cart_in_purchase_tv.setVisibility(View.GONE)
                } else {
                    // discountType 2 keeps the user-type label and the plain purchasePrice. Any
                    // other value shows activityPurchasePrice under a bare ¥, with the original
                    // purchasePrice struck through beside it, for example 80.0 next to ¥100.0.
                    if (item.distItem?.discountType == 2) {
                        holder!!.itemView.cart_in_price_tv.setText("$priceLabel:¥")
                        // This line has no Float conversion, so the text follows purchasePrice's
                        // own toString.
                        holder!!.itemView.cart_in_money_tv.setText(item.distItem?.purchasePrice.toString())
                        holder!!.itemView.cart_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                        holder!!.itemView.cart_in_purchase_tv.setVisibility(View.GONE)
                    } else {
                        holder!!.itemView.cart_in_price_tv.setText("¥")
                        holder!!.itemView.cart_in_money_tv.setText(
                            item.distItem?.activityPurchasePrice?.toFloat().toString()
                        )
                        holder!!.itemView.cart_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                        // This is the only branch that shows cart_in_purchase_tv; every other
                        // price branch hides it.
                        holder!!.itemView.cart_in_purchase_tv.setVisibility(View.VISIBLE)
                        holder!!.itemView.cart_in_purchase_tv.setText(
                            "¥" + item.distItem?.purchasePrice?.toFloat().toString()
                        )
                        // setFlags replaces the paint's whole flag set with only the
                        // strike-through flag.
                        holder!!.itemView.cart_in_purchase_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    }
                }
            } else {
                // Non-activity rows always show the user-type label with purchasePrice, and hide
                // both the mark icon and the struck-through price.
                holder!!.itemView.cart_in_price_tv.setText("$priceLabel:¥")
                holder!!.itemView.cart_in_money_tv.setText(item.distItem?.purchasePrice?.toFloat().toString())
                holder!!.itemView.cart_in_money_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                holder!!.itemView.cart_in_mark_iv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_purchase_tv.setVisibility(View.GONE)
            }

            // Codes 0 and 1 both show 现货(5天), and 2 to 6 map to 15 through 90 days. Any other
            // value, including null, leaves the text the view already had.
            val deliveryTime: Int? = item.distItem?.deliveryTime
            when (deliveryTime) {
                0 -> holder!!.itemView.cart_in_now_tv.setText("现货(5天)")
                1 -> holder!!.itemView.cart_in_now_tv.setText("现货(5天)")
                2 -> holder!!.itemView.cart_in_now_tv.setText("15天")
                3 -> holder!!.itemView.cart_in_now_tv.setText("30天")
                4 -> holder!!.itemView.cart_in_now_tv.setText("45天")
                5 -> holder!!.itemView.cart_in_now_tv.setText("60天")
                6 -> holder!!.itemView.cart_in_now_tv.setText("90天")
            }
            // Invalid rows hide pricing, stock, coupon, quantity and brand views, and disable the
            // invalid checkbox. This runs after the isFiveService and delivery steps, so it
            // overrides them. cart_brand_v is set twice and ends up INVISIBLE.
            if (item.type == "1") {
                holder!!.itemView.cart_in_invalidation_cb.setEnabled(false)
                holder!!.itemView.cart_in_8_iv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_8_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_brand_2_v.setVisibility(View.GONE)
                holder!!.itemView.cart_brand_v.setVisibility(View.GONE)
                holder!!.itemView.cart_in_5_iv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_now_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_price_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_money_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.INVISIBLE)
                holder!!.itemView.cart_in_product_count_tv.setVisibility(View.INVISIBLE)
                holder!!.itemView.cart_in_minus_iv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_num_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_in_add_tv.setVisibility(View.GONE)
                holder!!.itemView.cart_brand_v.setVisibility(View.INVISIBLE)
                holder!!.itemView.cart_brand_cl.setVisibility(View.INVISIBLE)
            } else {
                // Coupon views appear only when userType is 0 or 1. A null or empty coupon list
                // hides all three of them.
                if (userType == 0 || userType == 1) {
                    if (item.distItem?.coupon.isNullOrEmpty()) {
                        holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                        holder!!.itemView.cart_in_8_iv.setVisibility(View.GONE)
                        holder!!.itemView.cart_in_8_tv.setVisibility(View.GONE)
                    } else {
                        var couponStatus: Int = -1
                        var couponDiscount: Double = 0.0
                        // Only the last coupon's status and discount survive this loop; earlier
                        // entries are overwritten.
                        for (bean in item.distItem!!.coupon) {
                            couponStatus = bean.couponStatus
                            couponDiscount = bean.couponDiscount
                        }
                        // A final status of 1 shows the discount badge. Any other status shows the
                        // voucher icon instead, which the user can tap to pick a coupon.
                        if (couponStatus == 1) {
                            holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                            holder!!.itemView.cart_in_8_iv.setVisibility(View.VISIBLE)
                            holder!!.itemView.cart_in_8_tv.setVisibility(View.VISIBLE)
                            // The discount factor is scaled by 10 for display. For example,
                            // couponDiscount 0.8 gives 8.0 and the text 8.0折.
                            var sprice: Double = 10.0
                            sprice = sprice * couponDiscount
                            holder!!.itemView.cart_in_8_tv.setText(sprice.toFloat().toString() + "折")
                        } else {
                            holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.VISIBLE)
                            holder!!.itemView.cart_in_8_iv.setVisibility(View.GONE)
                            holder!!.itemView.cart_in_8_tv.setVisibility(View.GONE)
                        }
                    }
                } else {
                    // User types other than 0 and 1 never see coupon views on valid rows.
                    holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                    holder!!.itemView.cart_in_8_iv.setVisibility(View.GONE)
                    holder!!.itemView.cart_in_8_tv.setVisibility(View.GONE)
                }
                // Valid rows restore everything the invalid branch hid, except cart_in_5_iv and
                // the coupon views, which were set earlier in this bind.
                holder!!.itemView.cart_brand_2_v.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_brand_v.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_now_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_price_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_money_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_product_count_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_minus_iv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_num_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_in_add_tv.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_brand_v.setVisibility(View.VISIBLE)
                holder!!.itemView.cart_brand_cl.setVisibility(View.VISIBLE)
            }
            // The delete, check and quantity handlers use the position captured at bind time and
            // read item.distItem!!.cartId only when clicked.
            holder!!.itemView.cart_in_delete_rl_tv.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        listener!!.onCartItemDelete(
                            position, item.distItem!!.cartId
                        )
                    }
                }
            })
            //单选
            holder!!.itemView.cart_in_cb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flag is flipped on the row before the listener is told, so
                    // onItemCheckChanged receives the new value.
                    item.isCheckedBo = !item.isCheckedBo
                    if (listener != null) {
                        listener!!.onItemCheckChanged(position, item.isCheckedBo, item)
                    }
                }
            })
            //条目点击
            holder!!.itemView.content_rl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Unlike the other handlers, this one reads the holder's current adapter
                    // position at click time. itemBinder is not declared in this class and must be
                    // non-null when clicked, or the !! throws.
                    itemBinder!!.bind(v, holder.getAdapterPosition(), null)
                }
            })
            //无效之中选中
            holder!!.itemView.cart_in_invalidation_cb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flag is flipped and reported through onGoodsCheckChanged, whereas the
                    // top row's invalid checkbox reports through onInvalidCheckChanged.
                    item.isInvalidatCheckedBo = !item.isInvalidatCheckedBo
                    if (listener != null) {
                        listener!!.onGoodsCheckChanged(
                            position,
                            item.isInvalidatCheckedBo,
                            item
                        )
                    }
                }
            })
            //增加
            holder!!.itemView.cart_in_add_tv.setOnClickListener(object : View.OnClickListener {
                // Add and minus only report the direction and the cartId. The number shown changes
                // only when the row is bound again.
                override fun onClick(v: View) {
                    if (listener != null) {
                        listener!!.onQuantityChange(
                            position,
                            item.distItem!!.cartId,
                            true
                        )
                    }
                }
            })
            //减少
            holder!!.itemView.cart_in_minus_iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        listener!!.onQuantityChange(
                            position,
                            item.distItem!!.cartId,
                            false
                        )
                    }
                }
            })
            // Remarks and SKU taps go through CartItemClickListener, which reads cartId, remarks,
            // spuId, skuId and productQty when the tap happens.
            holder!!.itemView.cart_remarks_bo_tv.setOnClickListener(
                CartItemClickListener(CART_ITEM_REMARKS, position, this, item)
            )
            holder!!.itemView.cart_in_sku_cl.setOnClickListener(
                CartItemClickListener(CART_ITEM_STYLE, position, this, item)
            )
            // The voucher icon, cart_in_8_iv and cart_in_8_tv all open the same bottom dialog,
            // built from the bind-time position and row.
            holder!!.itemView.cart_order_in_voucher_iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog: CouponDialog =
                        CouponDialog(context, position, item)
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    // The height is 60% of the screen, for example 1200 px on a 2000 px screen.
                    // The size and gravity are applied after show().
                    dialog.setSize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (AppUtils.getScreenHeight() * 0.6).toInt()
                    )
                    dialog.setDialogGravity(Gravity.BOTTOM)
                    dialog.listener = object :
                        CouponDialog.OnCouponSelectListener {

                        // The position passed in by the dialog shadows the bound position, and it
                        // is the value the listener receives.
                        override fun onCouponSelected(coupon: String, couponId: String, position: Int) {
                            if (listener != null) {
                                listener!!.onCouponSelected(
                                    position, couponId, item.isCheckedBo, item
                                )
                            }
                            // The coupon text must contain 单品券 followed by a part that holds 折;
                            // the number between them is shown. For example, text ending in
                            // 单品券8.5折 displays 8.5折. Without those markers, split.get(1) or
                            // substring throws.
                            var split: List<String> = coupon.split("单品券")
                            // Views are updated directly on the holder captured at bind time,
                            // without touching items, so a later rebind recomputes them from
                            // distItem.coupon.
                            holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                            holder!!.itemView.cart_in_8_iv.setVisibility(View.VISIBLE)
                            holder!!.itemView.cart_in_8_tv.setVisibility(View.VISIBLE)
                            var substring: String = (split.get(1))
                            substring = (substring.substring(0, substring.indexOf("折")))
                            holder!!.itemView.cart_in_8_tv.setText(substring.toFloat().toString() + "折")
                        }
                    }
                }
            })
            // Same dialog flow as the voucher icon, so a discount already chosen can be changed
            // again from the badge image.
            holder!!.itemView.cart_in_8_iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog: CouponDialog =
                        CouponDialog(context, position, item)
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.setSize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (AppUtils.getScreenHeight() * 0.6).toInt()
                    )
                    dialog.setDialogGravity(Gravity.BOTTOM)
                    dialog.listener = object :
                        CouponDialog.OnCouponSelectListener {

                        override fun onCouponSelected(coupon: String, couponId: String, position: Int) {
                            if (listener != null) {
                                listener!!.onCouponSelected(
                                    position, couponId, item.isCheckedBo, item
                                )
                            }
                            var split: List<String> = coupon.split("单品券")
                            holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                            holder!!.itemView.cart_in_8_iv.setVisibility(View.VISIBLE)
                            holder!!.itemView.cart_in_8_tv.setVisibility(View.VISIBLE)
                            var substring: String = (split.get(1))
                            substring = (substring.substring(0, substring.indexOf("折")))
                            holder!!.itemView.cart_in_8_tv.setText(substring.toFloat().toString() + "折")
                        }
                    }
                }
            })
            // Same flow again, this time from the discount text itself.
            holder!!.itemView.cart_in_8_tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog: CouponDialog =
                        CouponDialog(context, position, item)
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.setSize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (AppUtils.getScreenHeight() * 0.6).toInt()
                    )
                    dialog.setDialogGravity(Gravity.BOTTOM)
                    dialog.listener = object :
                        CouponDialog.OnCouponSelectListener {

                        override fun onCouponSelected(coupon: String, couponId: String, position: Int) {
                            if (listener != null) {
                                listener!!.onCouponSelected(
                                    position, couponId, item.isCheckedBo, item
                                )
                            }
                            var split: List<String> = coupon.split("单品券")
                            holder!!.itemView.cart_order_in_voucher_iv.setVisibility(View.GONE)
                            holder!!.itemView.cart_in_8_iv.setVisibility(View.VISIBLE)
                            holder!!.itemView.cart_in_8_tv.setVisibility(View.VISIBLE)
                            var substring: String = (split.get(1))
                            substring = (substring.substring(0, substring.indexOf("折")))
                            holder!!.itemView.cart_in_8_tv.setText(substring.toFloat().toString() + "折")
                        }
                    }
                }
            })
        } else if (items[position].viewType == 1003) {
        }
    }

    /**
     * 创建子级 的ViewHolder
     */
    override fun createDataViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(group?.getContext())
        // holder is assigned only for 1001, 1002 and 1003. Returning it for any other viewType
        // throws UninitializedPropertyAccessException.
        lateinit var holder: CartViewHolder
        if (viewType == 1001) {
            // Inflating with attachToRoot false lets RecyclerView attach the view itself while
            // still applying the parent's layout params.
            val view: View = inflater.inflate(R.layout.cart_top_adapter, group, false)
            holder = CartViewHolder(view)
        } else if (viewType == 1002) {
            val view: View = inflater.inflate(R.layout.cart_in_adapte, group, false)
            holder = CartViewHolder(view)
        } else if (viewType == 1003) {
            // 1003 rows get their own layout, but onBindViewHolder leaves them as inflated.
            val view: View = inflater.inflate(R.layout.cart_bo_adapte, group, false)
            holder = CartViewHolder(view)
        }
        // Every layout is wrapped in the same CartViewHolder type; views are reached through
        // synthetic properties on itemView, not through holder fields.
        return holder
    }

    /**
     * 条目 ViewHolder
     */
    inner class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * cart 购物车 监听 -- 接口
     */
    interface CartActionListener {
        /**
         * 删除购物车商品
         */
        fun onCartItemDelete(position: Int, cartId: String)

        /**
         * 无效 商品删除
         */
        fun onInvalidItemDelete(position: Int, item: CartListBaen.ListBean)

        /**
         * 选中单个商品
         */
        fun onItemCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean)

        /**
         * 商品失效时同类商品全选按钮
         */
        fun onInvalidCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean)

        /**
         * 选中商品的店铺
         */
        fun onShopCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean)

        /**
         * 商品失效时选中按钮
         */
        fun onGoodsCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean)

        /**
         * 优惠券
         */
        fun onCouponSelected(position: Int, couponId: String, isChecked: Boolean, item: CartListBaen.ListBean)

        /**
         * 更改数量
         */
        fun onQuantityChange(position: Int, cartId: String, isAdd: Boolean)

        /**
         * 尺码颜色
         */
        fun onSkuClick(position: Int, cartId: String, spuId: String, skuId: String, qty: Int)

        /**
         * 备注
         */
        fun onRemarksClick(position: Int, cartId: String, remarks: String)
    }

    // These are the action codes for CartItemClickListener. Its when dispatches on these exact
    // values, so they must stay distinct.
    companion object {
        const val CART_ITEM_REMARKS: Int = 0
        const val CART_ITEM_STYLE: Int = 1
        const val CART_ITEM_DELE: Int = 2
        const val CART_ITEM_CHECKED: Int = 3
        const val CART_INVALID_ITEM_CHECKED: Int = 4
    }
}
