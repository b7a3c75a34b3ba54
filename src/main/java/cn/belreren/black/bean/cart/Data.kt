/*
 * Immutable cart coupon record; as a data class, its equality, hashCode and copy use every
 * constructor property.
 */
package cn.belreren.black.bean.cart

/**
 * Fields typed Any carry no compile-time type, so readers must check or cast them before use.
 */
data class Data(
    val addDate: String,
    val brandId: String,
    val brandName: String,
    val cost: Double,
    val couponId: String,
    val couponStatus: Int,
    val couponType: Int,
    val discount: Int,
    val editDate: String,
    val edsCouponProductList: Any,
    val endDate: String,
    val full: Double,
    val id: String,
    val isSelect: Int,
    val orderId: Any,
    val remark: String,
    val skuId: Any,
    val sn: String,
    val sources: Int,
    val spuId: Any,
    val startDate: String,
    val status: Int,
    val subtract: Double,
    val sysType: Any,
    val userId: String
)
