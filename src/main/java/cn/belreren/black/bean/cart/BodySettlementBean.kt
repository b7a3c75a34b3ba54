package cn.belreren.black.bean.cart

class BodySettlementBean  {
    /**购物车ID*/
    var cartId: String = ""
    /***sku id*/
    var skuId: String = ""
    /***spu id*/
    var spuId: String = ""
    /***购买数量*/
    var productQty: Int = 0
    /**
     * Nullable, so null stays distinct from 0, unlike the other numbers.
     */
    var selectFiveService: Int? = null
    /***优惠券sn码*/
    var couponSn: String = ""
    var sort: Int = 0
    /**品牌备注*/
    var remarks: String = ""
    /***添加日期*/
    var addDate: String = ""
}
