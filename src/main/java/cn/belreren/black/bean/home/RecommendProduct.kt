/*
 * Serializable named group holding a mutable product list that starts empty.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class RecommendProduct : Serializable {

    var name = ""

    var menuId = ""

    var dictId: Int? = null

    var localIcon: Int? = null

    var product: MutableList<ProductData> = mutableListOf()
}
