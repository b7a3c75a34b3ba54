/*
 * Serializable logistics address entry whose region ids and dates are Strings, unlike the Int ids
 * in LogisticsAddBean.
 */
package cn.belreren.black.bean.address

import java.io.Serializable

class LogisticsListBean : Serializable {
    var id: String = ""
    var cityId: String = ""
    var userId: String = ""
    var company: String = ""
    var mobile: String = ""
    var isDefault: Int = 0
    var addDate: String = ""
    var provincialId: String = ""
    var updateDate: String = ""
    var areaName: String = ""
    var countyId: String = ""
    var address: String = ""
    /**
     * Defaults to -1 rather than 0.
     */
    var isGoneCbInt: Int = -1
    var isCheckedBo: Boolean = false
}
