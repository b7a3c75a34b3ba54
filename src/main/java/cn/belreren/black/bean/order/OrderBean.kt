/*
 * Holds an initially empty list of orders and a total that starts at 1.
 */
package cn.belreren.black.bean.order

import java.io.Serializable
import java.util.ArrayList

class OrderBean: Serializable {
    val total: Int = 1
    val list: MutableList<OrderList> = ArrayList()
}
