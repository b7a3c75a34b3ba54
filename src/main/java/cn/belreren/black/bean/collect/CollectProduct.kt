/*
 * Holds one page of collected products as a list plus an overall total.
 */
package cn.belreren.black.bean.collect

import cn.belreren.black.bean.home.ProductData
import java.io.Serializable

class CollectProduct : Serializable {
    var list: MutableList<ProductData>? = null
    var total: Int? = null
}
