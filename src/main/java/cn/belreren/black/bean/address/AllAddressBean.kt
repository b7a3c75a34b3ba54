/*
 * Pairs a numeric code with a name; both default empty.
 */
package cn.belreren.black.bean.address

class AllAddressBean {
    var code: Int = 0
    var name: String = ""
}
