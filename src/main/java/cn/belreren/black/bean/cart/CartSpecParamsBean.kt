/*
 * Mutable record whose type starts at zero, with name and id empty.
 */
package cn.belreren.black.bean.cart

class CartSpecParamsBean {
    var type = 0
    var name = ""
    var id = ""
}
