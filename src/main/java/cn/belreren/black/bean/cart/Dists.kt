/*
 * Holds one cart entry as mutable properties, each with a default, so an instance can be created
 * with no arguments and filled in field by field. Nested lists carry related spec, coupon and SKU
 * beans.
 */
package cn.belreren.black.bean.cart

class Dists(){

        var mainImg: String = ""
        var purchasePrice:Double = 0.0
        var activityIconPlace: Any? = null
        var startAct: Int= 0
        var isActivity: Int = 0
        var groupName: String = ""
        var title: String = ""
        var subTitle: String = ""
        var skuId: String = ""
        var supplierName: String = ""
        var skuTitle: String = ""
        /**
         * The list properties start as empty mutable lists rather than null.
         */
        var specJson: MutableList<CarSspecJsonBean> = mutableListOf()
        var brandName: String = ""
        var saleable: Int = 0
        var coupon: MutableList<CouponBean> = mutableListOf()
        var cartId: String= ""
        var productQty: Int = 0
        var addDate: String = ""
        var remarks: String= ""
        var isFiveService: Int = 0
        var brandId: String = ""
        /**
         * Typed Any?, so it may hold any value or null, and readers must check its type before
         * doing arithmetic.
         */
        var salePrice: Any? = null
        var skuJson: MutableList<CartSkuJosn> = mutableListOf()
        var skuSpecs: MutableList<CartSkuSpecs> = mutableListOf()
        var spuId: String = ""
        var slogan: String = ""
        /**
         * The default is the Int 0, not a Double, although its type is Any.
         */
        var productPrice: Any =0
        var supplierId: String  = ""
        var subTotal: Double   = 0.0
        var remarksStr: String = ""
        var stock: Int =0
        var activityIcon: String = ""
        var discountPrice:Double = 0.0
        var moq: Int = 0
        var status:Int= 0
        var deliveryTime: Int = 0
        var activityPurchasePrice :Double = 0.0
        /**
         * Unlike the other Int fields, this one defaults to -1 rather than 0.
         */
        var discountType:Int = -1
        var type:Int=0
        /**
         * Float here, while the other price fields are Double.
         */
        var price:Float=0f
}
