/*
 * Holds one coupon record as fixed values, apart from two mutable selection fields, isSelect and
 * isChecked.
 */
package cn.belreren.black.bean.cart

/**
 * Being a data class, its equals, hashCode and copy cover every constructor field, including
 * isSelect and isChecked, so changing either one changes equality and hash. isChecked defaults to
 * false and may be left out.
 */
data class FivePackageCoupon(
        val addDate: String,
        val brandId: String,
        val brandName: String,
        val cost: Double,
        val couponId: String,
        val couponStatus: Int,
        val couponType: Int,
        val discount: Double,
        val editDate: Any,
        val edsCouponProductList: Any,
        val endDate: String,
        val full: Double,
        val id: String,
        var isSelect: Int,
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
        val userId: String,
        var isChecked:Boolean=false
)
