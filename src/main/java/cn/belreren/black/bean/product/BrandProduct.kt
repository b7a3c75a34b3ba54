/*
 * Serializable holder for a product list and a total count, both null until set.
 */
package cn.belreren.black.bean.product

import cn.belreren.black.bean.home.ProductData
import java.io.Serializable

class BrandProduct : Serializable{
    var products: MutableList<ProductData>? = null
    var total: Int? = null
}
