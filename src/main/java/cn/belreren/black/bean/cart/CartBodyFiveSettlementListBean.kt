/*
 * Like CartBodySettlementListBean, but adds two nullable coupon sn fields, both null by default.
 */
package cn.belreren.black.bean.cart

class CartBodyFiveSettlementListBean {
    /***品牌结算的表*/
    var mapList: MutableList<BodySettlementBean> = mutableListOf()
    /***品牌结算的地址*/
    var addressId: Int? = null
    /***品牌结算的优惠券*/
    var couponSn:String? = null
    /***品牌五元包邮优惠券*/
    var wubaoCouponSn:String? = null
}
