/*
 * Mutable Serializable receipt address; region ids are Int while isDefault is a String.
 */
package cn.belreren.black.bean.address

import java.io.Serializable

class ReceiptListBaen : Serializable {
    var address: String = ""
    var areaName: String = ""
    var cityId: Int = 0
    var countyId: Int = 0
    var id: String = ""
    var isDefault: String = ""
    var name: String = ""
    var phone: String = ""
    var provincialId: Int = 0
}
