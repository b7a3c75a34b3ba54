/*
 * Mutable record of one service choice, whose isCheckedBo flag can be toggled in place.
 */
package cn.belreren.black.bean.cart

data class ServiceOption(
    var name: String,
    var receive: String,
    var type: Int,
    var isCheckedBo: Boolean
)
