/*
 * Serializable brand record; text fields default to empty, while the five-services flag stays null
 * until set.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class BrandListData : Serializable {

    var id = ""
    var name = ""
    var logoImg = ""
    var bannerImg = ""
    var isFiveServices: Int? = null

}
