/*
 * Holds spu and sku ids, with a quantity that starts at 0 rather than null.
 */
package cn.belreren.black.bean.product

class BuyProductRe {
    var spuId: String? = null
    var skuId: String? = null
    var productQty: Int?  = 0
}
