/*
 * Mutable Serializable logistics address record; isDefault is a String here, unlike the Int used
 * by LogisticsListBean.
 */
package cn.belreren.black.bean.address

import java.io.Serializable

class LogisticsAddBean : Serializable {
    var id: String = ""
    var company: String = ""
    var mobile: String = ""
    var isDefault: String = ""
    var provincialId: Int = 0
    var areaName: String = ""
    var cityId: Int = 0
    var address: String = ""
    var countyId: Int = 0
}
