/*
 * Serializable coupon record whose String fields default to empty and whose numeric fields are
 * nullable, staying null until assigned.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class ProductListCouponData : Serializable {
    var id = ""
    var userId = ""
    var sn = ""
    var brandId = ""
    var spuId = ""
    var skuId = ""
    var couponId = ""
    var couponName = ""
    var couponDiscount = ""
    var startDate = ""
    var endDate = ""
    var cost: Double? = null
    var remark = ""
    var orderId = ""
    var status: Int? = null
    var source = ""
    var addDate = ""
    var editDate = ""
    /**
     * couponNum is nullable, so an unset count reads as null, not zero.
     */
    var couponNum: Int? = null
    var discount: Double? = null
    var full : Double? = null
    var subtract : Double? = null
    var couponStatus: Int? = null
    var couponType: Int? = null
    var brandName = ""
}
