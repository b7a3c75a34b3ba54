/*
 * Serializable holder for one SKU's data; each property starts as an empty string, zero or null,
 * so a new instance can be read before anything is set.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class SkuJsonData:Serializable {
    var skuId = ""
    var title = ""
    var model = ""
    var specLength = 0.0
    var specWidth = 0.0
    var specHeight = 0.0
    var mainImg = ""
    var purchasePrice = ""
    var productPrice = ""
    var salePrice = ""
    var moq = 0
    var saleable = 0
    var stock = 0
    var profitPrice = ""
    var activityIcon = ""
    var slogan = ""
    var startAct = 0
    var activityIconPlace = 0
    /**
     * Unlike the other numbers, both discount fields start as null, so an unset value differs from
     * zero.
     */
    var discount: Int? = null
    var discountType: Int? = null
    var isActivity = 0
    var activityProductPrice: String? = null
    var activityPurchasePrice= ""
    var selected: Int = 0
}
