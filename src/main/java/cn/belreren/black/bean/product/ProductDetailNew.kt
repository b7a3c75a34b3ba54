/*
 * Holds the detail record of one product as mutable, Serializable fields. Images are kept as
 * comma-joined strings, and ImgsJsonBean turns them into lists on demand. Specs and SKUs sit in
 * nested beans: each SKU lists the spec values it matches through its SkuSpecsBean entries, and it
 * works out whether it can be bought from its own sale flag, stock and minimum order quantity.
 */
package cn.belreren.black.bean.product

import cn.belreren.black.bean.home.ProductListCouponData
import java.io.Serializable

class ProductDetailNew : Serializable {
    var brand: BrandData? = null
    var discountType: Int? = null
    var isShowVideo: Int? = null
    var type: Int? = null
    /**
     * The list fields start empty rather than null, so callers can iterate them directly, unlike
     * the nullable specParams and skuSpecs.
     */
    var specJson: MutableList<SpecJsonBean> = mutableListOf()
    var skuJson: MutableList<SkuJsonBean> = mutableListOf()
    var title: String = ""
    var subTitle: String = ""
    var coupon: MutableList<ProductListCouponData> = mutableListOf()
    var collectStatus: Int = 0
    var description: MutableList<DescriptionBean> = mutableListOf()
    var imgsJson: ImgsJsonBean? = null
    var isActivity: Int? = null
    var collectId: String = ""
    var spuId: String = ""
    var factoryVideo: String = ""
    var proxyStatus: Int = 0
    var flag: String = ""
    var deliveryTime: Int = -1
    var isXls: Int = 0
    var supplierId: String = ""
    var labelTitle: String = ""
    var templateId: String = ""
    var venueId: String = ""
    var activityIconPlace: Int = 0
    var model: String = ""
    var activityId: String = ""
    var activityBanner: String = ""
    var activityIcon: String = ""
    var activityType: String = ""

    class ImgsJsonBean : Serializable {
        var supMainImgs: String = ""
        var detailImgs: String = ""
        var higImg: String = ""
        var model3D: String = ""
        var video: String = ""

        /**
         * Splits on commas each time it is called, so "a.jpg,b.jpg" gives ["a.jpg","b.jpg"], while
         * an empty detailImgs gives a one-element list holding "" and a trailing comma adds an
         * empty last entry.
         */
        fun getDetailImg(): MutableList<String> {
            val split = detailImgs.split(",")
            return split.toMutableList()
        }

        /**
         * Works the same way on supMainImgs, so callers taking the first entry as the main image
         * get "" when no images are set.
         */
        fun getMainImg(): MutableList<String> {
            val split = supMainImgs.split(",")
            return split.toMutableList()
        }
    }

    class DescriptionBean : Serializable {
        var name: String = ""
        var value: String = ""
        var data: MutableList<String>? = null
    }

    class SpecJsonBean : Serializable {
        var name: String = ""
        var id: String = ""
        var specParams: MutableList<SpecParamsBean>? = null

        class SpecParamsBean : Serializable {

            var name: String = ""
            var id: String = ""
            var isSelect: Int = 0
        }
    }

    class SkuJsonBean : Serializable {
        var skuId: String = ""
        /**
         * Typed Any?, like salePrice and profitPrice, so a caller must check the runtime type
         * before treating it as a number.
         */
        var productPrice: Any? = null
        var defaultSelect: Int = 0
        var isSale: Int = 0
        var model: String = ""
        var size: String = ""
        var skuSpecs: MutableList<SkuSpecsBean>? = null
        var title: String = ""
        var salePrice: Any? = null
        var profitPrice: Any? = null
        var stock: Int = 0
        var moq: Int = 1

        var saleable: Int = -1//是否可售卖
        var specLength: Int = 0
        var specHeight: Int = 0
        var specWidth: Int = 0
        var warnStock: Int = 0
        var mainImg: String = ""
        var isStyleCheckedBo: Boolean = false//是否款式选中
        var supplyPrice: Double = 0.0
        var purchasePrice: Double = 0.0
        var isSelect: Int = -1
        var selected: Int = 0
        var activityIcon: String = ""//活动图标
        var slogan: String = ""
        var discountType: Int = -1
        var isActivity: Int? = null
        var activityPurchasePrice: String = ""
        var startAct: Int = -1//商品活动状态
        var lightNum: String = ""

        /**
         * True when isSale is 1 or stock reaches moq. With isSale 0, stock 5 and moq 1 it is true;
         * with the defaults (stock 0, moq 1, isSale 0) it is false.
         */
        val isCanBuy: Boolean
            get() = isSale==1||stock>=moq

        class SkuSpecsBean : Serializable {
            var name: String = ""
            var groupName: String = ""
            var groupId: String = ""
            var id: String = ""
        }
    }
}
