/*
 * Holds one brand's settlement result: its item data, a String index, Double money totals that all
 * start at 0.0, a coupon count and two optional coupons.
 */
package cn.belreren.black.bean.cart

/**
 * The empty primary constructor takes nothing, so every field is filled in after creation.
 */
class CarSettlementListBean(){
    /***品牌商品数据*/
    var data: MutableList<CartSettlementAddDataBaen> = mutableListOf()
    /***品牌位置下标*/
    var index: String=""
    /***实付总金额*/
    var actuallyPaySumMoney: Double = 0.toDouble()
    /***活动优惠的总金额*/
    var activityDiscountSumMoney:Double = 0.toDouble()
    /***优惠买的合计总金额*/
    var sumMoney:Double = 0.toDouble()
    /***5元包邮优惠全额（具体还是看优惠券的钱）*/
    var discountServiceSumMoney:Double = 0.toDouble()
    /***5元包邮优惠券金额（具体优惠券的金额）*/
    var fiveServiceSumMoney:Double = 0.toDouble()
    /***抵扣金额*/
    var discountSumMoney:Double = 0.toDouble()
    /***优惠抵扣的差价*/
    var useMoney:Double = 0.toDouble()
    /***可用的优惠券数量*/
    var couponCount:Int = 0
    /***可用的优惠券差价*/
    var couponMoney:Double = 0.toDouble()

    /**
     * Starts at 0.0 like the other totals; nothing here ties it to couponMoney or
     * subtractCouponMoney.
     */
    var couponSubtractMoney :Double = 0.toDouble()
    /***使用优惠券后价钱*/
    var subtractCouponMoney :Double = 0.toDouble()
    /***5元优惠券的价格*/
    var fiveCouponMoney : Double = 0.toDouble()


    var fullReductionCoupon: UseCouponsListBeanItem? = null//全场商品使用的优惠券

    var fivePackageCoupon: UseCouponsListBeanItem? = null//全场商品使用的5元包邮优惠券

}
