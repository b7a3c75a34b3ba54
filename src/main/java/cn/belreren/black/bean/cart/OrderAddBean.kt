/*
 * Mutable holder pairing an Int type with a list of id strings.
 */
package cn.belreren.black.bean.cart

/**
 * 提交订单参数
 */
class OrderAddBean {
    var type: Int = 0
    var orderIds: ArrayList<String> = arrayListOf()
}
