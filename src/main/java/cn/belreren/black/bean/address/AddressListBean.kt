/*
 * Holds one address record as a Serializable value; every property starts empty or zero, and none
 * can be reassigned from outside the class.
 */
package cn.belreren.black.bean.address

import java.io.Serializable

class AddressListBean : Serializable {
    val address: String = ""
    val areaName: String = ""
    var cityId: Int = 0
        private set
    var countyId: Int = 0
        private set
    val createTime: String = ""
    var flag: Int = 0
        private set
    val id: String  = ""
    /**
     * isDefault is an Int here, while ReceiptListBaen stores it as a String.
     */
    var isDefault: Int = 0
        private set
    val name: String = ""
    val phone: String = ""
    var provincialId: Int = 0
        private set
    var tag: Any? = null
        private set
    val updateTime: String = ""
    val userId: String = ""
}
