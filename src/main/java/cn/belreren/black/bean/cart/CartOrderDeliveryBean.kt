/*
 * Holds a delivery option name, empty until set.
 */
package cn.belreren.black.bean.cart

class CartOrderDeliveryBean {
    var name: String = ""
}
