/*
 * Holds one collected product or brand entry as a flat Serializable record; every field has a
 * non-null default, so an absent value reads as an empty string, 0, 0.0 or false.
 */
package cn.belreren.black.bean.collect

import cn.belreren.black.bean.home.ProductListCouponData
import java.io.Serializable

class ProductCollectData : Serializable {
    var spuId: String = ""
    var mainImg: String = ""
    var title: String = ""
    var subTitle: String = ""
    var labelTitle: String = ""
    /**
     * Pairs with purchasePriceMin further down; both start at 0.0.
     */
    var purchasePriceMax:Double=0.0

    var flag: String = ""
    var showCheckedBo: Boolean = false
    var isCheckedBo: Boolean = false
    var mainImg3D: String = ""
    var type: Int = 0
    /**
     * Starts as an empty mutable list, so coupons can be added without a null check.
     */
    var productListCoupon: MutableList<ProductListCouponData>  = mutableListOf()
    var id: String = ""
    var bannerImg: String = ""
    var isActivity:Int = 0
    var isFiveServices: String = ""

    var brandId:String = ""
    var logoImg:String = ""
    var name:String = ""

    var stock:Int = 0
    var deliveryTime: Int = 0
    var purchasePriceMin:Double = 0.0
}
