/*
 * A Serializable product list item. skuJson starts as an empty SkuJsonBean rather than null, and
 * isXls is 0 when the product is off the shelf.
 */
package cn.belreren.black.bean.product

import cn.belreren.black.bean.home.ProductListCouponData
import java.io.Serializable

/**
 * 商品列表项 (POST /api/home/list -> product.list)
 */
class Product : Serializable {
    var spuId: String = ""
    var subTitle: String = ""
    var flag: String? = null
    var isVideo: Int = 0
    // 0 = off the shelf
    var isXls: Int = 0
    var productListCoupon: MutableList<ProductListCouponData>? = null
    var skuJson: ProductDetailNew.SkuJsonBean = ProductDetailNew.SkuJsonBean()
}
