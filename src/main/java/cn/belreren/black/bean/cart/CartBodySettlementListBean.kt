/*
 * Minimal settlement request: item list and a nullable address id.
 */
package cn.belreren.black.bean.cart

class CartBodySettlementListBean {
    /***品牌结算的表*/
    var mapList: MutableList<BodySettlementBean> = mutableListOf()
    /***品牌结算的地址*/
    var addressId: Int? = null
}
