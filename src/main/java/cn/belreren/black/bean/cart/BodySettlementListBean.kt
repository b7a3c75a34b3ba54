/*
 * Settlement request: nullable address id, item list, and two coupon sn Strings.
 */
package cn.belreren.black.bean.cart

class BodySettlementListBean {
    /**地址id*/
    var addressId: Int? = null
    /**商品集合*/
    var mapList: MutableList<BodySettlementBean> = mutableListOf()
    /**普通优惠券使用情况**/
    var couponSn: String = ""
    /**5元包邮优惠券*/
    var wubaoCouponSn: String = ""
}
