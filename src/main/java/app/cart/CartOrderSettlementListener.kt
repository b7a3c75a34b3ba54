/*
 * Handles the settlement list's callbacks. A service change rebuilds the activity's settlement
 * body from the adapter items, sets the new service type on the matching cart and copies the
 * order-level coupons and address into the body. It then requests settlement again. A remark edit
 * is passed to the activity. An item click opens the brand voucher screen for a result, with the
 * item sent as JSON.
 */
package app.cart

import android.content.Intent
import app.cart.adapter.CartSettlementAdapter
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.activity.cart.CartOrderbrandVoucherActivity
import cn.belreren.black.bean.cart.BodySettlementBean
import cn.belreren.black.bean.cart.CartSettlementAddDataBaen
import com.google.gson.Gson

class CartOrderSettlementListener(private val activity: CartOrderActivity) :
    CartSettlementAdapter.CartItemListener {
    override fun onServiceChanged(
        position: Int, name: String, cartId: String, serviceType: Int,
        bean: CartSettlementAddDataBaen
    ) {
        // Collect the adapter's items into an emptied settlement body, then re-request settlement
        activity.settlementBody.mapList.clear()
        // Items without distsItem, cartId or skuId are skipped, so the body may hold fewer entries
        // than the adapter.
        activity.settlementAdapter?.items?.forEach {
            it.distsItem?.let { distsItem ->
                if (distsItem.cartId != null && distsItem.skuId != null) {
                    val mapData = BodySettlementBean()
                    mapData.cartId = distsItem.cartId
                    // Only a coupon code that is not the empty string is copied onto the entry.
                    if (!distsItem.couponSn.equals("")) {
                        mapData.couponSn = distsItem.couponSn
                    }
                    mapData.spuId = distsItem.spuId
                    mapData.skuId = distsItem.skuId
                    mapData.selectFiveService = distsItem.selectFiveService
                    mapData.productQty = distsItem.productQty
                    mapData.sort = 0
                    mapData.remarks = distsItem.remarks
                    mapData.addDate = distsItem.addDate
                    activity.settlementBody.mapList.add(mapData)
                }
            }
        }
        // This runs after the rebuild because the rebuild copies each item's own
        // selectFiveService. For example, cartId "7" with serviceType 2 sets every entry with cart
        // "7" to 2.
        for (body in activity.settlementBody.mapList) {
            if (body.cartId == cartId) {
                body.selectFiveService = serviceType
            }
        }
        // For these three fields, an empty string on the activity becomes null in the body.
        if (activity.couponSn == "") {
            activity.settlementBody.couponSn = null
        } else {
            activity.settlementBody.couponSn = activity.couponSn
        }
        if (activity.wubaoCouponSn == "") {
            activity.settlementBody.wubaoCouponSn = null
        } else {
            activity.settlementBody.wubaoCouponSn = activity.wubaoCouponSn
        }
        if (activity.addressId == "") {
            activity.settlementBody.addressId = null
        } else {
            // addressId must be numeric text, because toInt throws NumberFormatException
            // otherwise. For example, "12" becomes 12.
            activity.settlementBody.addressId = activity.addressId.toInt()
        }
        activity.requestSettlement(activity.settlementBody, serviceType)
    }

    override fun onRemarkClick(position: Int, cartIdStr: String, remarksStr: String) {
        activity.updateRemarks(position, cartIdStr, remarksStr)
    }

    override fun onItemClick(position: Int, bean: CartSettlementAddDataBaen) {
        val intent = Intent(activity.mContext, CartOrderbrandVoucherActivity::class.java)
        intent.putExtra("cartOrderCouponGson", Gson().toJson(bean))
        // The request code 100 is also sent as the cartOrderCoupon extra.
        intent.putExtra("cartOrderCoupon", 100)
        intent.putExtra("cartOrderPosition", position)
        intent.putExtra("cartOrderCartId", bean.distsItem?.cartId)
        activity.startActivityForResult(intent, 100)
    }
}
