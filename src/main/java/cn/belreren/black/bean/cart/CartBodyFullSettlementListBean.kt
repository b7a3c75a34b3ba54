/*
 * Settlement request whose single couponSn is non-null and defaults to empty.
 */
package cn.belreren.black.bean.cart

class CartBodyFullSettlementListBean {
    /**地址id*/
    var addressId: Int? = null
    /**数据集合*/
    var mapList: MutableList<BodySettlementBean> = mutableListOf()
    /***全场优惠劵的sn*/
    var couponSn:String = ""

}
