/*
 * Mutable name and value pair, both starting as empty strings.
 */
package cn.belreren.black.bean.cart

class CartSkuSpecs {
    var name = ""
    var value = ""
}
