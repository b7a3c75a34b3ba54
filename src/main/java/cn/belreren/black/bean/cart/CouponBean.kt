/*
 * Mutable coupon record built with no arguments; every field has a default value and can be
 * reassigned after creation.
 */
package cn.belreren.black.bean.cart

class CouponBean {
    var couponDiscount: Double = 0.0
    var couponNum: Int = 0
    var couponStatus: Int = 0
    var spuId: String = ""
    var couponId: String = ""
    var brandName: String = ""
    var couponName: String = ""
    var startDate: String = ""
    var endDate: String = ""
}
