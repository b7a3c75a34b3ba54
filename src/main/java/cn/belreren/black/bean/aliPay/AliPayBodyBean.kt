/*
 * Request body listing order ids plus two Int codes, both defaulting to zero.
 */
package cn.belreren.black.bean.aliPay

import java.util.ArrayList

class AliPayBodyBean {
    /**订单id*/
    var orderIds: ArrayList<String> = ArrayList()
    /***使用哪个系统 */
    var systemType: Int = 0
    /***类型 */
    var type: Int = 0
}
