/*
 * Both parts are nullable, so an answer without filters or a page leaves them null.
 */
package cn.belreren.black.bean.product

import java.io.Serializable

/**
 * 商品列表接口的数据: 筛选项 + 一页商品
 */
class ProductBean : Serializable {
    var filterInfo: FilterInfo? = null
    var product: ProductPage? = null

    class ProductPage : Serializable {
        var list: MutableList<Product>? = null
        var total: Int? = null
    }
}
