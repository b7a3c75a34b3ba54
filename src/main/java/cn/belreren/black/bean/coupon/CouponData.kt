/*
 * Holds one page of coupons as a list plus a total; both are null until set.
 */
package cn.belreren.black.bean.coupon

import cn.belreren.black.bean.home.ProductListCouponData
import java.io.Serializable

class CouponData : Serializable{
    var list: List<ProductListCouponData>? = null
    var total: Int? = null
}
