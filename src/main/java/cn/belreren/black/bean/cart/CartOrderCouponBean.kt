/*
 * Coupon record for an order, read-only except isSelect and isCheckedBo.
 */
package cn.belreren.black.bean.cart

/**
 * isCheckedBo has no default, so every construction must pass it, while isSelect is null unless
 * given; being a data class, equals and hashCode include both flags.
 */
data class CartOrderCouponBean(
    val addDate: String,
    val brandId: String,
    val brandName: String,
    val cost: Int,
    val couponId: String,
    val couponStatus: Int,
    val couponType: Int,
    val discount: Double,//打折
    val editDate: String,
    val edsCouponProductList: Any,
    val endDate: String,
    val full: Int,//满多少减
    val id: String,
    var isSelect: Int? = null,//优惠券是否选中使用
    val orderId: Any,
    val remark: Any,
    val skuId: Any,
    val sn: String,
    val sources: Int,
    val spuId: Any,
    val startDate: String,
    val status: Int,
    val subtract: Int,//减一个值
    val sysType: Int,
    val userId: String,
    var isCheckedBo: Boolean//判断选择
){

}
