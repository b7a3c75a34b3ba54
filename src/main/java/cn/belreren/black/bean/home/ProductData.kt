/*
 * Serializable product record carrying optional SKU data and a coupon list, with null or empty
 * defaults.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class ProductData : Serializable {
    var spuId: String = ""

    var title: String = "" //标题

    var subTitle: String = ""

    var isFiveServices: String = "" //是否五个服务

    /**
     * Stays null until assigned, so readers need a null check.
     */
    var skuJson: SkuJsonData? = null

    //是否多视图
    var isMore = 0

    //是否有视频
    var isVideo = 0

    //是否有 3D
    var mainImg3D = 0

    var deliveryTime = 0

    var isXls = 0

    /**
     * Both checked flags start false and are set independently.
     */
    var isCheckedBo: Boolean = false


    var showCheckedBo: Boolean = false

    //缩略图
    var bannerImg = ""

    var brandId = ""

    //品牌logo
    var logoImg = ""

    //品牌名称
    var name = ""

    /**
     * Starts as an empty mutable list, so coupons can be added without a null check.
     */
    var productListCoupon: MutableList<ProductListCouponData> = mutableListOf()

    var labelTitle = ""

    var menuId = ""

    var menuName = ""

    var flag = ""

    var id = ""

}
