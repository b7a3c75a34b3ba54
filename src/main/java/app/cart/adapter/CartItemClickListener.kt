/*
 * Routes one click to the matching CartActionListener method, using the action code, position and
 * row that CartAdapter fixed at bind time. When the adapter has no listener nothing is reported,
 * but both check actions still flip their flag on the row.
 */
package app.cart.adapter

import android.view.View
import cn.belreren.black.bean.cart.CartListBaen

/**
 * 购物车item 的Listener 根据点击类型分发点击事件
 *
 * action 点击类型
 * position 点击条目position
 * adapter 适配器
 * item 条目数据
 */
class CartItemClickListener(
    private val action: Int,
    private val position: Int,
    private val adapter: CartAdapter,
    private val item: CartListBaen.ListBean
) : View.OnClickListener {
    /**
     * Actions 0 and 1 dereference distItem with !!, and they are attached only to 1002 rows. Codes
     * outside 0 to 4 are ignored.
     */
    override fun onClick(v: View) {
        when (action) {
            CartAdapter.Companion.CART_ITEM_REMARKS -> {
                if (adapter.listener != null) {
                    adapter.listener!!.onRemarksClick(
                        position,
                        item.distItem!!.cartId,
                        item.distItem!!.remarks
                    )
                }
            }
            CartAdapter.Companion.CART_ITEM_STYLE -> {
                if (adapter.listener != null) {
                    adapter.listener!!.onSkuClick(
                        position,
                        item.distItem!!.cartId,
                        item.distItem!!.spuId,
                        item.distItem!!.skuId,
                        item.distItem!!.productQty
                    )
                }
            }
            // Deleting from the top row passes the whole row rather than a cartId.
            CartAdapter.Companion.CART_ITEM_DELE -> {
                if (adapter.listener != null) {
                    adapter.listener!!.onInvalidItemDelete(
                        position, item
                    )
                }
            }
            CartAdapter.Companion.CART_ITEM_CHECKED -> {
                // The flag is flipped before the listener call, so onShopCheckChanged sees the new
                // value, for example false becoming true.
                item.isCheckedBo = !item.isCheckedBo
                if (adapter.listener != null) {
                    adapter.listener!!.onShopCheckChanged(position, item.isCheckedBo, item)
                }
            }
            CartAdapter.Companion.CART_INVALID_ITEM_CHECKED -> {
                item.isInvalidatCheckedBo = !item.isInvalidatCheckedBo
                if (adapter.listener != null) {
                    adapter.listener!!.onInvalidCheckChanged(position, item.isInvalidatCheckedBo, item)
                }
            }
        }
    }
}
