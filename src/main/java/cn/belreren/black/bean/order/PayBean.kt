/*
 * Serializable pair of nullable strings, the payment parameters and a related id, both null until
 * set.
 */
package cn.belreren.black.bean.order

import java.io.Serializable

class PayBean :Serializable{
    var data: String? = null //支付参数
    var trandId: String? = null // 关联id
}
