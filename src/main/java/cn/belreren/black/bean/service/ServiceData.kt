/*
 * Mutable serializable service contact; code and icon stay null until assigned.
 */
package cn.belreren.black.bean.service

import java.io.Serializable

class ServiceData : Serializable {
    var code: Int? = null
    var icon: Int? = null
    var name: String = ""
    var phone: String = ""
    var region: String = ""
}
