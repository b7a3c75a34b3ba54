/*
 * Wraps a list of ReceiveCouponListData entries with their total count.
 */
package cn.belreren.black.bean.coupon

import java.io.Serializable

class ReceiveCouponData : Serializable{
    var list: List<ReceiveCouponListData>? = null
    var total: Int? = null
}
