/*
 * Immutable coupon record with value equality; spuId is typed Any, accepting any value.
 */
package cn.belreren.black.bean.cart

data class Coupon(
    val couponDiscount: Double,
    val couponId: String,
    val couponName: String,
    val couponNum: Int,
    val couponStatus: Int,
    val endDate: String,
    val spuId: Any,
    val startDate: String
)
